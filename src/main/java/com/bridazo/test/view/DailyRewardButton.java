/*
 * A plain Button that carries a DutyState, which callers set and read through setInfo and getInfo;
 * the view itself never reads it.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.weldeza.sports.ads.DutyState;
import kotlin.jvm.internal.Intrinsics;

public final class DailyRewardButton extends Button {
    private DutyState info;

    public final DutyState getInfo() {
        return this.info;
    }

    public final void setInfo(DutyState dutyState) {
        this.info = dutyState;
    }

    /**
     * Both constructors require a non-null attribute set, so building this view without attributes
     * fails the check.
     */
    public DailyRewardButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }

    public DailyRewardButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }
}
