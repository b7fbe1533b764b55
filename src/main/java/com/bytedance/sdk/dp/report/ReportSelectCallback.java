/*
 * Applies a reason selection to the fragment: it shows or hides the link input, stores the chosen
 * reason for SubmitClickListener, and unchecks the radio button of the previously selected row.
 */
package com.bytedance.sdk.dp.report;

import android.view.View;
import android.widget.RadioButton;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemHolder;
import com.bytedance.sdk.dp.model.ResultCode;

class ReportSelectCallback implements ReportAdapter.OnReportSelectListener {

    final ReportFragment2 fragment;

    ReportSelectCallback(ReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReportSelected(int position, ResultCode result, int lastPosition, boolean showLinkLayout) {
        if (result == null) {
            return;
        }

        // ReportItemClickListener sets showLinkLayout to true only for code 321.
        if (showLinkLayout) {
            fragment.linkLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.linkLayout.setVisibility(View.GONE);
        }
        fragment.selectedReason = result;

        // Only a row that currently has a view holder can be unchecked; when none is found, for
        // example for a row scrolled out of view, nothing is changed.
        RecyclerItemHolder holder = (RecyclerItemHolder) fragment.reportList.findViewHolderForAdapterPosition(lastPosition);
        if (holder != null) {
            final RadioButton oldBtn = (RadioButton) holder.getView(R.id.ttdp_item_radio_btn);
            oldBtn.setChecked(false);
        }
    }
}
