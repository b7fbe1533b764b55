/*
 * The Task installed by ToastBonusDuty. Executing it shows a short toast with a string resource
 * through the application context. Its listener is ToastBonusDuty.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;

public final class ToastReward implements Task {
    private TaskListener duty;
    private int rewardCount;

    @Override
    public TaskListener getListener() {
        return this.duty;
    }

    @Override
    public final int getRewardCount() {
        return this.rewardCount;
    }

    @Override
    public final void execute() {
        Context context = HSApplication.getContext();
        // The context is fetched a second time for the resources lookup and checked for null,
        // since the string is resolved from it.
        Context resourceContext = HSApplication.getContext();
        Intrinsics.checkNotNullExpressionValue(resourceContext, "HSApplication.getContext()");
        Toast.makeText(context, resourceContext.getResources().getString(R.string.bav), Toast.LENGTH_SHORT).show();
    }

    ToastReward() {
        this.duty = ToastBonusDuty.instance;
    }
}
