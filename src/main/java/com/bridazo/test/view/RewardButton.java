/*
 * A button whose text shows the reward count of the Task it is given.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.Task;

public final class RewardButton extends AppCompatButton {
    private Task reward;

    public final Task getReward() {
        return this.reward;
    }

    /**
     * Stores the task, then rebuilds the label from it. A task with count 5 shows "5", while a
     * null task shows "null" because StringBuilder appends a null reference as that word.
     */
    public final void setReward(Task reward2) {
        this.reward = reward2;
        CharSequence charSequence;
        StringBuilder sb = new StringBuilder();
        Task reward3 = this.reward;
        sb.append(reward3 != null ? Integer.valueOf(reward3.getRewardCount()) : null);
        charSequence = sb.toString();
        setText(charSequence);
    }

    /**
     * Both constructors require a non-null attribute set, so building this button without
     * attributes fails the check.
     */
    public RewardButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }

    public RewardButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }
}
