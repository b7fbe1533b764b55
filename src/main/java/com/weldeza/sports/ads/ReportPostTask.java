/*
 * Runnable that posts one payload to the "/c/v2/" endpoint of the manager's server URL through the
 * blocking httpPost, so the send can run on an executor thread, with the outcome delivered to the
 * stored callback.
 */
package com.weldeza.sports.ads;

public final class ReportPostTask implements Runnable {

    final ReportManager reportManager;
    final byte[] payload;
    final ReportCallback callback;

    public ReportPostTask(ReportManager reportManager, byte[] paramArrayOfByte, ReportCallback paramReportCallback) {
        this.reportManager = reportManager;
        this.payload = paramArrayOfByte;
        this.callback = paramReportCallback;
    }

    @Override
    public final void run() {
        ReportManager.httpPost(this.reportManager.serverUrl + "/c/v2/", this.payload,
                this.callback);
    }
}
