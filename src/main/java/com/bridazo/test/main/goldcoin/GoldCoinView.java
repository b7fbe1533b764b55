/*
 * Custom RelativeLayout that inflates the gold-coin layout into itself and keeps references to its
 * image, text and Lottie child views. It also holds plain state: a coin count, a DutyPhase
 * starting at IDLE, a special-item flag and a bottom text starting empty. Its setters only store
 * these values and touch no child view.
 */
package com.bridazo.test.main.goldcoin;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bridazo.test.R;
import com.weldeza.sports.ads.DutyPhase;

public final class GoldCoinView extends RelativeLayout {
    private AppCompatImageView baseImage;
    private int coinNum;
    private TextView coinNumView;
    private TextView bottomDescription;
    private TextView doubleTip;
    private AppCompatImageView doubleImage;
    private LottieAnimationView rewardAnimation;
    private DutyPhase state;
    private boolean specialItem;
    private String commonBottomText;

    /**
     * Both constructors set the same defaults before initViews, so state is IDLE and the bottom
     * text is empty right after construction.
     */
    public GoldCoinView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.state = DutyPhase.IDLE;
        this.commonBottomText = "";
        initViews(ctx);
    }

    public GoldCoinView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        this.state = DutyPhase.IDLE;
        this.commonBottomText = "";
        initViews(ctx);
    }

    private final void initViews(Context context) {
        // Inflating with this view as root attaches the layout's views as children, so the
        // findViewById calls below search only inside this view.
        inflate(context, R.layout.layout_gold_coin, this);
        View baseImageView = findViewById(R.id.base_image);
        this.baseImage = (AppCompatImageView) baseImageView;
        View lottieView = findViewById(R.id.lottie_get_reward);
        this.rewardAnimation = (LottieAnimationView) lottieView;
        // This id comes from com.weldeza.sports.cn.R, not this package's R. If the layout lacks it,
        // coinNumView stays null.
        View coinNumTextView = findViewById(com.weldeza.sports.cn.R.id.bow);
        this.coinNumView = (TextView) coinNumTextView;
        View bottomDescriptionView = findViewById(R.id.bottom_description);
        this.bottomDescription = (TextView) bottomDescriptionView;
        View doubleTipView = findViewById(R.id.double_tip);
        this.doubleTip = (TextView) doubleTipView;
        View doubleImageView = findViewById(R.id.double_image);
        this.doubleImage = (AppCompatImageView) doubleImageView;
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

    public final void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public final void setCommonBottomText(String str) {
        this.commonBottomText = str;
    }

    public final void setSpecialItem(boolean specialItem) {
        this.specialItem = specialItem;
    }

    /**
     * Stores the phase only. Nothing in this class redraws the views when it changes.
     */
    public final void setState(DutyPhase dutyPhase) {
        this.state = dutyPhase;
    }
}
