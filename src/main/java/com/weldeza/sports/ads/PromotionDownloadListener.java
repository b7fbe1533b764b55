/*
 * Reacts to package state changes from CrossPromotionPackages. Every change refreshes the task
 * list; for the promoted package it also stores the status as the promotion code, updates the
 * action text via textFor, and on status 6 reports the promote action with PromoteAmberCallback.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;

import com.bridazo.test.model.MyViewModel;

public final class PromotionDownloadListener implements CrossPromotionPackages.PromotionListener {

    @Override
    public final void onStateChanged(String packageName, int status) {
        CommonTaskListManager listManager = CommonTaskListManager.Companion.getInstance();
        // Runs before the package filter, so changes to other packages still refresh the task
        // list.
        listManager.refreshTasks();
        if (!TextUtils.equals((CharSequence) packageName, (CharSequence) "com.diamond.coin.cn")) {
            return;
        }
        PromotionAmberDuty.setPromotionCode(status);
        MyViewModel viewModel = MyViewModel.getInstance();
        if (viewModel != null) {
            ObservableData<String> data = viewModel.getPromotionAmberDutyActionText();
            if (data != null) {
                Integer promotionCode = PromotionAmberDuty.getPromotionCode();
                if (promotionCode == null) {
                    Intrinsics.throwNpe();
                }
                data.setValue(PromotionAmberDuty.PromotionHelper.textFor(promotionCode));
            }
        }
        if (status == 6) {
            CommonTaskAgency.getInstance().reportAction("CONTENT_NAME_PROMOTE_AMBER", PromoteAmberCallback.INSTANCE);
        }
    }

}
