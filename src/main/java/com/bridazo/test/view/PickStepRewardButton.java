/*
 * A MaterialButton that stores a Task reward for callers to set and read; the stored value does
 * not change the button's text or look.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.support.design.button.MaterialButton;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.Task;

public final class PickStepRewardButton extends MaterialButton {
    private Task reward;

    public final Task getReward() {
        return this.reward;
    }

    public final void setReward(Task reward2) {
        this.reward = reward2;
    }

    public PickStepRewardButton(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
    }

    /**
     * Only the context-only constructor accepts building without attributes; this one and the next
     * fail on a null attribute set because of their checks on attrs.
     */
    public PickStepRewardButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }

    public PickStepRewardButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }
}
