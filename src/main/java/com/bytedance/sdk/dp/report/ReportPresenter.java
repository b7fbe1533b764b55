/*
 * Declares the presenter contract for the report screen, adding nothing beyond Presenter of
 * ReportView.
 */
package com.bytedance.sdk.dp.report;

import com.bytedance.sdk.dp.mvp.Presenter;

public interface ReportPresenter extends Presenter<ReportView> {
}
