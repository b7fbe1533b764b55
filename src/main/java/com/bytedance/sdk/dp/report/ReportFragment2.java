/*
 * Hosts the report screen: a two-column grid of reasons, a link field, a description field with a
 * counter, and a submit button. Row clicks flow through ReportItemBinder and
 * ReportItemClickListener into ReportSelectCallback, which records selectedReason and toggles
 * linkLayout. The submit button's SubmitClickListener then reads those fields, plus reportData and
 * drawParams, to send the report. The view fields are package-private so these helper classes can
 * reach them.
 */
package com.bytedance.sdk.dp.report;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.a.bus.EventBus;
import com.bytedance.sdk.dp.a.bus.event.BasicBusEvent;
import com.bytedance.sdk.dp.a.bus.event.SimpleBusEvent;
import com.bytedance.sdk.dp.model.FeedItem;
import com.bytedance.sdk.dp.model.ResultCode;
import com.bytedance.sdk.dp.mvp.PresenterFragment;
import com.bytedance.sdk.dp.utils.ToastUtil;

public class ReportFragment2 extends PresenterFragment<ReportPresenterImpl> implements ReportView {

    RecyclerView reportList;
    private ReportAdapter adapter;
    EditText linkEditText;
    EditText descriptionEditText;
    TextView countText;
    RelativeLayout linkLayout;
    private Button submitButton;
    /**
     * Built when the fragment is constructed, before initView creates the adapter that receives
     * it.
     */
    private ReportAdapter.OnReportSelectListener selectListener = new ReportSelectCallback(this);
    /**
     * Null until a reason row is clicked; SubmitClickListener refuses to submit while it is null.
     */
    ResultCode selectedReason;

    FeedItem reportData;
    /**
     * SubmitClickListener and ReportResultCallback read drawParams.mListener to report the
     * outcome, so it must be set before a submit gets that far.
     */
    DPWidgetDrawParams drawParams;

    @Override
    protected ReportPresenterImpl createPresenter() {
        return new ReportPresenterImpl();
    }

    @Override
    public Object createLayout() {
        return R.layout.ttdp_frag_report;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View root) {
        reportList = findView(R.id.ttdp_report_list);
        adapter = new ReportAdapter(getContext(), selectListener);

        // Two columns, so the nine reasons take five rows, with a single cell in the last row.
        reportList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        reportList.setAdapter(adapter);

        linkEditText = findView(R.id.ttdp_report_original_link);

        descriptionEditText = findView(R.id.ttdp_report_complain_des);
        countText = findView(R.id.ttdp_report_des_count);
        linkLayout = findView(R.id.ttdp_report_original_link_layout);

        descriptionEditText.addTextChangedListener(new DescriptionTextWatcher(this));

        submitButton = findView(R.id.ttdp_btn_report_commit);
        // Submit checks run in SubmitClickListener, in this order: network, reason, link, then
        // report data.
        submitButton.setOnClickListener(new SubmitClickListener(this));

    }

    public void setDrawParams(DPWidgetDrawParams params) {
        drawParams = params;
    }

    public void setReportData(FeedItem data) {
        reportData = data;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Hiding the screen posts a SimpleBusEvent and showing it posts a BasicBusEvent, so
        // EventBus subscribers can follow the screen's visibility.
        final SimpleBusEvent event = new SimpleBusEvent();
        EventBus.getInstance().post(event);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        final BasicBusEvent event = new BasicBusEvent();
        EventBus.getInstance().post(event);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels any toast still showing for the host activity, such as the warnings
        // SubmitClickListener raises.
        ToastUtil.cancel(getHostActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
