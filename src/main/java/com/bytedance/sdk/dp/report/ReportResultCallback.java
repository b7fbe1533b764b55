/*
 * Forwards the outcome of a report request to the host listener held in drawParams. It passes true
 * on success and false on error, and also logs the error code and message. The FeedListHolder
 * payload is not read.
 */
package com.bytedance.sdk.dp.report;

import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.model.FeedListHolder;
import com.bytedance.sdk.dp.utils.Logger;

class ReportResultCallback implements ApiCallback<FeedListHolder> {

    final SubmitClickListener listener;

    ReportResultCallback(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(FeedListHolder holder) {
        listener.fragment.drawParams.mListener.onDPReportResult(true);
    }

    @Override
    public void onError(int code, String msg) {
        listener.fragment.drawParams.mListener.onDPReportResult(false);
        Logger.e("report failed, onApiFailure code = " + code + ", msg = " + msg);
    }
}
