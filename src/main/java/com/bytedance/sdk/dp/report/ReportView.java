/*
 * Marks the report fragment as a view model, with no methods beyond BaseViewModel.
 */
package com.bytedance.sdk.dp.report;

import com.bytedance.sdk.dp.mvp.BaseViewModel;

public interface ReportView extends BaseViewModel {
}
