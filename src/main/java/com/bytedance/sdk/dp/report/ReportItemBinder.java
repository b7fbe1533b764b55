/*
 * Draws each report reason as a radio button labelled with its message, and tracks which row was
 * selected last. Each bind attaches a new ReportItemClickListener that carries this binder, so a
 * click can read and update selectedPosition and reach the select listener.
 */
package com.bytedance.sdk.dp.report;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemBinder;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemHolder;
import com.bytedance.sdk.dp.model.ResultCode;

class ReportItemBinder implements RecyclerItemBinder {
    /**
     * -1 means no row is selected yet; ReportItemClickListener overwrites it after each click,
     * once the listener has seen the old value.
     */
    int selectedPosition = -1;
    ReportAdapter.OnReportSelectListener listener;

    @Override
    public Object getLayout() {
        return R.layout.ttdp_item_report_list;
    }

    public void setSelectListener(ReportAdapter.OnReportSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(RecyclerItemHolder holder, Object data, int position) {
        // A null item leaves the row as it is, with no text and no click handler.
        if (data == null) {
            return;
        }

        final ResultCode reason = (ResultCode) data;
        holder.setText(R.id.ttdp_item_radio_btn, reason.getMessage());
        // The position captured here is the one at bind time, and that is the value the listener
        // reports on click.
        holder.setOnClickListener(R.id.ttdp_item_radio_btn, new ReportItemClickListener(this, reason, position, holder));
    }

    @Override
    public boolean isMatch(Object data, int position) {
        // Matches every ResultCode, so this binder handles all rows of ReportAdapter.
        if (data instanceof ResultCode) {
            return true;
        }

        return false;
    }
}
