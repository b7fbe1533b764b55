/*
 * Validates the report form on submit and sends it. The first failing check, in the order network,
 * selected reason, then a valid link for code 321, shows a toast and stops. With no reportData,
 * the host listener is told success and no request is made. Otherwise CommentApi sends the code,
 * the item's create time, the description and the link.
 */
package com.bytedance.sdk.dp.report;

import android.view.View;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.comment.CommentApi;
import com.bytedance.sdk.dp.utils.NetworkUtil;
import com.bytedance.sdk.dp.utils.ToastUtil;
import com.bytedance.sdk.dp.utils.UrlUtil;

class SubmitClickListener implements View.OnClickListener {

    final ReportFragment2 fragment;

    SubmitClickListener(ReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(fragment.getContext())) {
            ToastUtil.showWarning(fragment.getHostActivity(), fragment.getHostActivity().getResources().getString(R.string.ttdp_report_no_network_tip));
            return;
        }

        // A code of 0 counts as no selection, the same as null.
        if (fragment.selectedReason == null || fragment.selectedReason.getCode() == 0) {
            ToastUtil.showWarning(fragment.getHostActivity(), fragment.getHostActivity().getResources().getString(R.string.ttdp_report_item_select_tip));
            return;
        }

        final String link = fragment.linkEditText.getText().toString();
        // reason 321 (plagiarism) needs a valid link to the original
        if (fragment.selectedReason.getCode() == 321 && (UrlUtil.isEmpty(link) || !UrlUtil.isUrl(link))) {
            ToastUtil.show(fragment.getHostActivity(), fragment.getHostActivity().getResources().getString(R.string.ttdp_report_original_link_tip));
            return;
        }

        // With no item to report, no request is made and the host still receives true.
        if (fragment.reportData == null) {
            fragment.drawParams.mListener.onDPReportResult(true);
            return;
        }

        final String des = fragment.descriptionEditText.getText().toString();
        // The link is sent for every reason, even when its field is hidden; ReportResultCallback
        // relays the result.
        CommentApi.getInstance().reportComment(fragment.selectedReason.getCode(), fragment.reportData.getCreateTime(), des, link, new ReportResultCallback(this));
    }
}
