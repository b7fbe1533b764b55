/*
 * Presenter for the report screen that adds nothing to BasePresenter.
 */
package com.bytedance.sdk.dp.report;

import com.bytedance.sdk.dp.mvp.BasePresenter;

class ReportPresenterImpl extends BasePresenter<ReportView> implements ReportPresenter {
}
