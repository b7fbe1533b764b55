/*
 * Singleton FC promotion state before any reward is available. Starting it sets the shared state
 * to IDLE with itself as target and publishes it. Stopping it acts on the last reported install
 * state of the promoted package.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.model.MyViewModel;

public final class PromotionFcIdleDuty extends PromotionFcDuty {
    public static final PromotionFcIdleDuty INSTANCE = new PromotionFcIdleDuty();

    private PromotionFcIdleDuty() {
    }

    @Override
    public void onTaskUpdated(Task reward) {
        Intrinsics.checkParameterIsNotNull(reward, "reward");
    }

    @Override
    public void onTaskStarted() {
        state.setPhase(DutyPhase.IDLE);
        state.setCurrentDutyTarget(this);
        MyViewModel instance = MyViewModel.getInstance();
        if (null != instance) {
            if (null != instance.getPromotionFcState()) {
                instance.getPromotionFcState().setValue(state);
            }
        }
        Logger.log("PromotionFcDuty", "切换至啥也没做状态");
    }

    @Override
    public void onTaskStopped() {
        Logger.log("PromotionFcDuty", "run() " + promotionState);
        Integer num = promotionState;
        // Install states 1 and 3 start a download, 2 shows a toast with string ba2, and 4 and 5
        // launch the installed app. State 6, null and any other value do nothing; for example,
        // state 5 reaches launchApp.
        if (num == null || num.intValue() != 1) {
            if (num == null || num.intValue() != 2) {
                if (num == null || num.intValue() != 3) {
                    if ((num == null || num.intValue() != 4) && (num == null || num.intValue() != 5)) {
                        if (num == null || num.intValue() != 6) {
                            if (num == null) {
                                return;
                            }
                            num.intValue();
                            return;
                        }
                        return;
                    }
                    CrossPromotionPackages.launchApp("com.boost.clean.coin.cn");
                    return;
                }
                CrossPromotionPackages.getInstance().downloadApp("com.boost.clean.coin.cn");
                return;
            }
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(HSApplication.getContext(), R.string.ba2, 0).show();
            return;
        }
        CrossPromotionPackages.getInstance().downloadApp("com.boost.clean.coin.cn");
    }
}
