/*
 * An image view that holds a Task reward for callers to set and read; nothing in the view reads
 * the reward or changes how it draws.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.Task;

public final class NewUserButton extends AppCompatImageView {
    private Task reward;

    public final Task getReward() {
        return this.reward;
    }

    public final void setReward(Task reward2) {
        this.reward = reward2;
    }

    public NewUserButton(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
    }

    /**
     * Only the context-only constructor works without attributes; this one and the three-argument
     * one fail on a null attribute set.
     */
    public NewUserButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }

    public NewUserButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }
}
