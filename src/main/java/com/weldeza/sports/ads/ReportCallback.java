/*
 * Callback for a report: it is told of success and can receive the encoded data.
 */
package com.weldeza.sports.ads;

/**
 * 上报回调接口
 *
 */
public interface ReportCallback {

    /**
     * On success.
     */
    public void onSuccess();

    public void onData(byte[] encodeData);

}
