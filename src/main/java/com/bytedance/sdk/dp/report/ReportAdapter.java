/*
 * Fills a recycler list with a fixed set of nine report reasons, each a ResultCode holding a
 * numeric code and a label, and supplies the one ReportItemBinder that draws every row. The select
 * listener given to the constructor is handed to that binder, which passes it on to each row's
 * click listener.
 */
package com.bytedance.sdk.dp.report;

import android.content.Context;

import com.bytedance.sdk.dp.core.view.recycler.adapter.MultiItemAdapter;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemBinder;
import com.bytedance.sdk.dp.model.ResultCode;

import java.util.ArrayList;
import java.util.List;

class ReportAdapter extends MultiItemAdapter {

    private ReportItemBinder binder;
    /**
     * The order of the adds below is the order in which the reasons are shown.
     */
    private List<Object> reportItems = new ArrayList<>();

    public ReportAdapter(Context context, OnReportSelectListener selectListener) {
        super(context);

        reportItems.add(new ResultCode(318, "\u5185\u5bb9\u8d28\u91cf\u5dee"));
        reportItems.add(new ResultCode(304, "\u4f4e\u4fd7\u8272\u60c5"));
        reportItems.add(new ResultCode(316, "\u6807\u9898\u5938\u5f20"));
        reportItems.add(new ResultCode(317, "\u5c01\u9762\u53cd\u611f"));
        reportItems.add(new ResultCode(302, "\u5e7f\u544a\u8f6f\u6587"));
        reportItems.add(new ResultCode(301, "\u5185\u5bb9\u4e0d\u5b9e"));
        reportItems.add(new ResultCode(319, "\u64ad\u653e\u95ee\u9898"));
        reportItems.add(new ResultCode(321, "\u6284\u88ad"));
        reportItems.add(new ResultCode(315, "\u5176\u4ed6\u95ee\u9898"));

        // setData hands the list to MultiItemAdapter, which picks a binder for each item through
        // createItemBinders and isMatch.
        setData(reportItems);

        // binder is assigned only inside createItemBinders, so the listener reaches it only if
        // that method has already run by this point.
        if (binder != null) {
            binder.setSelectListener(selectListener);
        }
    }

    @Override
    public List<RecyclerItemBinder> createItemBinders() {
        List<RecyclerItemBinder> binderList = new ArrayList<>();
        // Kept in a field so the constructor can give it the select listener.
        binder = new ReportItemBinder();
        binderList.add(binder);
        return binderList;
    }

    public interface OnReportSelectListener {
        /**
         * Called on each row click with the clicked position, its reason, the previously selected
         * position (-1 if none) and whether the link input should be shown.
         */
        void onReportSelected(int position, ResultCode result, int preSelectPosition, boolean showLinkLayout);
    }
}
