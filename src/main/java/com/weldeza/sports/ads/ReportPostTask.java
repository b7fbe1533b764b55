package com.weldeza.sports.ads;

/**
 * Posts one payload to serverUrl + "/c/v2/" and passes the callback through to httpPost.
 */
public final class ReportPostTask implements Runnable {

    final ReportManager this$0;
    final byte[] arrayOfByte;
    final ReportCallback reportCallbackPvId;

    public ReportPostTask(ReportManager reportManager, byte[] paramArrayOfByte, ReportCallback paramReportCallback) {
        this.this$0 = reportManager;
        this.arrayOfByte = paramArrayOfByte;
        this.reportCallbackPvId = paramReportCallback;
    }

    @Override
    public final void run() {
        // Blocks the running thread for as long as httpPost takes, up to its 60-second timeouts.
        ReportManager.httpPost(this.this$0.serverUrl + "/c/v2/", this.arrayOfByte,
                this.reportCallbackPvId);
    }
}
