/*
 * Represents one coin slot on the check-in board. It inflates its own layout, resolves six child
 * views into package-visible fields, and stores the slot's phase, coin amount, day label and
 * special flag. The setters only record values and nothing here redraws, so a caller must style
 * the child views itself after setting state, as the board does. Each constructor defaults the
 * phase to IDLE and the label to an empty string before resolving the children.
 */
package com.bridazo.test.main.me.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bridazo.test.R;
import com.weldeza.sports.ads.DutyPhase;
import kotlin.jvm.internal.Intrinsics;

public final class GoldCoinView extends RelativeLayout {
    /**
     * The child views below are assigned once in initViews and read directly by code in the same
     * package.
     */
    AppCompatImageView baseImage;
    int coinNum;
    TextView coinNumberView;
    String commonBottomText;
    LottieAnimationView animView;
    TextView bottomDescription;
    TextView doubleTip;
    AppCompatImageView doubleImage;
    boolean specialItem;
    DutyPhase state;

    public GoldCoinView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        this.state = DutyPhase.IDLE;
        this.commonBottomText = "";
        initViews(context);
    }

    /**
     * Unlike the one-argument form, this constructor and the three-argument one throw if the
     * attribute set is null.
     */
    public GoldCoinView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        this.state = DutyPhase.IDLE;
        this.commonBottomText = "";
        initViews(context);
    }

    public GoldCoinView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        this.state = DutyPhase.IDLE;
        this.commonBottomText = "";
        initViews(context);
    }

    /**
     * Every lookup is checked for null, so the inflated layout must contain all six ids or
     * construction throws. The casts also require each id to hold the matching view type.
     */
    private void initViews(Context context) {
        View findViewById;
        inflate(context, R.layout.layout_gold_coin, this);
        View view = findViewById(R.id.base_image);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.base_image)");
        this.baseImage = (AppCompatImageView) view;
        view = findViewById(R.id.lottie_get_reward);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.lottie_get_reward)");
        this.animView = (LottieAnimationView) view;
        // The coin count view is resolved from an id in com.weldeza.sports.cn.R, not this module's R.
        view = findViewById(com.weldeza.sports.cn.R.id.bow);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.coin_num)");
        this.coinNumberView = (TextView) view;
        findViewById = findViewById(R.id.bottom_description);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.bottom_description)");
        this.bottomDescription = (TextView) findViewById;
        findViewById = findViewById(R.id.double_tip);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.double_tip)");
        this.doubleTip = (TextView) findViewById;
        findViewById = findViewById(R.id.double_image);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.double_image)");
        this.doubleImage = (AppCompatImageView) findViewById;
    }

    public final int getCoinNum() {
        return this.coinNum;
    }

    public final String getCommonBottomText() {
        return this.commonBottomText;
    }

    public final DutyPhase getState() {
        return this.state;
    }

    /**
     * Hides the double-reward image and tip and shows the base image; it leaves the animation and
     * amount views unchanged.
     */
    final void showBaseImageOnly() {
        this.doubleImage.setVisibility(View.GONE);
        this.doubleTip.setVisibility(View.GONE);
        this.baseImage.setVisibility(View.VISIBLE);
    }

    public final void setCoinNum(int i) {
        this.coinNum = i;
    }

    public final void setCommonBottomText(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.commonBottomText = str;
    }

    public final void setSpecialItem(boolean z) {
        this.specialItem = z;
    }

    /**
     * Rejects null, so getState never returns null, which the board's switch on the phase relies
     * on.
     */
    public final void setState(DutyPhase dutyPhase) {
        Intrinsics.checkParameterIsNotNull(dutyPhase, "<set-?>");
        this.state = dutyPhase;
    }
}
