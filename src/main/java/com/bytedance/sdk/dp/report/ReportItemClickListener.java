/*
 * Handles a click on one reason row: tells the select listener about the new and previous
 * selection, records the new position in the binder, then checks this row's radio button.
 */
package com.bytedance.sdk.dp.report;

import android.view.View;
import android.widget.RadioButton;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemHolder;
import com.bytedance.sdk.dp.model.ResultCode;

class ReportItemClickListener implements View.OnClickListener {

    final ReportItemBinder binder;
    final RecyclerItemHolder holder;
    final ResultCode reason;
    final int position;

    ReportItemClickListener(ReportItemBinder binder, ResultCode reason, int position, RecyclerItemHolder holder) {
        this.binder = binder;
        this.reason = reason;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // the link input is only shown for reason 321 (plagiarism)
        boolean showLinkLayout = false;
        if (reason.getCode() == 321) {
            showLinkLayout = true;
        }
        // Runs before selectedPosition is overwritten so the callback still receives the earlier
        // row. Example: with row 2 selected, a click on row 5 passes 5 and 2, and row 2's button
        // is cleared.
        binder.listener.onReportSelected(position, reason, binder.selectedPosition, showLinkLayout);

        binder.selectedPosition = position;

        final RadioButton radioButton = (RadioButton) holder.getView(R.id.ttdp_item_radio_btn);
        radioButton.setChecked(true);

    }
}
