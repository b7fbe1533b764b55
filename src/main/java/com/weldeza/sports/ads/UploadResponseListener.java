/*
 * Turns the upload's HTTP outcome into a boolean for the ReportCallback. A completed request
 * counts as success only with status 200. Other statuses decrypt the body for the log, and
 * transport failures log the error message; both report false. With a null callback nothing is
 * reported.
 */
package com.weldeza.sports.ads;

final class UploadResponseListener implements HttpTask.ResponseListener {

    final EventReporter reporter;
    final EventReporter.ReportCallback callback;
    UploadResponseListener(EventReporter reporter, EventReporter.ReportCallback callback) {
        this.reporter = reporter;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(HttpTask httpTask) {
        String logTag = "DA_EventReporter";
        EventReporter.ReportCallback callback = this.callback;
        Logger.log(logTag, "connectionFinish");
        if (callback == null) {
            Logger.log(logTag, "callback is null, abandon");
            return;
        }

        if (httpTask == null) {
            Logger.error(logTag, "upload error: httpConnection is null");
            callback.onResult(false);
            return;
        }

        int responseCode = httpTask.statusCode;
        Logger.log(logTag, "responseCode: " + responseCode);
        if (responseCode == 200) {
            callback.onResult(true);
        } else {
            // The error body is decrypted with the shared key; if that fails, decrypt returns null
            // and the log shows "null".
            String errorInfo = EventCrypto.decrypt(httpTask.getBodyString());
            Logger.error(logTag, "upload fail: " + errorInfo);
            callback.onResult(false);
        }
    }

    @Override
    public final void onFailure(HttpTask httpTask, HttpError httpError) {
        // A fixed message is used when no HttpError is given.
        String message =  httpError != null ? httpError.message : "Server connection fail";

        if (callback != null) {
            String logTag = "DA_EventReporter";
            Logger.error(logTag, "upload error: " + message);
            callback.onResult(false);
        }
    }
}
