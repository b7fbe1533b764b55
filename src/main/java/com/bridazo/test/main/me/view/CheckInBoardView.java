/*
 * Builds a seven-slot check-in board. After inflating its layout, it subscribes to the check-in
 * reward array held by the shared view model. On each change it clears its container, creates one
 * GoldCoinView per day, fills in that coin's label, phase and amount, and then styles the coin's
 * child views for its phase. Coins in the ACTIVE phase route their clicks to the shared
 * SigninClickListener, and the title is refreshed after the coins with the checked-in day count.
 * findCachedViewById memoises child lookups by id for use inside the callback.
 */
package com.bridazo.test.main.me.view;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bridazo.test.R;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.model.MyViewModel;
import com.weldeza.sports.ads.CheckInDuty;
import com.weldeza.sports.ads.CheckInRewardInfo;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.DutyPhase;
import com.weldeza.sports.ads.ObservableData;
import com.weldeza.sports.ads.Observer;

import java.util.HashMap;

public final class CheckInBoardView extends ConstraintLayout {
    /**
     * Maps a view id to the child found for it; it is created lazily on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Mask 6 sets bits 2 and 4, so the bridge constructor passes a null attribute set and a
     * default style of 0.
     */
    public CheckInBoardView(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Mask 4 keeps the given attributes and only defaults the style to 0.
     */
    public CheckInBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Does all of the setup. It inflates the board layout into this view and then registers the
     * rewards observer. If the view model or its rewards data is null, no observer is registered
     * and the board keeps its layout as inflated.
     */
    public CheckInBoardView(final Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        inflate(context, R.layout.item_gold_coin_check_in_board, this);
        MyViewModel.Companion companion;
        MyViewModel model;
        companion = MyViewModel.companion;
        model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<CheckInRewardInfo[]> rewardsData = model.getCheckInRewards();
            if (rewardsData != null) {
                // The context is cast to MainActivity for observe, so when the model and its data
                // exist, creating this view with any other context throws a ClassCastException.
                rewardsData.observe((MainActivity) context, new Observer<CheckInRewardInfo[]>() {
                    // Rebuilds the whole board on every emission. A null array is allowed and
                    // yields seven IDLE coins worth 0, while a non-null array is read at indices 0
                    // to 6, so it must hold at least seven entries.
                    @Override
                    public final void onChanged(CheckInRewardInfo[] rewardInfos) {
                        CheckInRewardInfo checkInRewardInfo;
                        DutyPhase dutyPhase;
                        CheckInRewardInfo rewardInfo;
                        LinearLayout linearLayout = (LinearLayout) CheckInBoardView.this.findCachedViewById(R.id.coin_container_layout);
                        if (linearLayout != null) {
                            // Clearing first makes each emission replace the previous coins
                            // instead of appending seven more.
                            linearLayout.removeAllViews();
                        }
                        // Width 0 with weight 1 (height -2 is WRAP_CONTENT) makes the seven coins
                        // share the row width equally; the one params object is reused for all of
                        // them.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2);
                        params.weight = 1.0f;
                        int index = 0;
                        while (index < 7) {
                            GoldCoinView coinView = new GoldCoinView(context);
                            coinView.setLayoutParams(params);
                            // Day labels are 1-based: index 0 is formatted with 1, and index 6
                            // with 7.
                            Object[] objArr = new Object[]{Integer.valueOf(index + 1)};
                            String string = context.getString(R.string.number_day, objArr);
                            Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.string.number_day, i + 1)");
                            coinView.setCommonBottomText(string);
                            // Falls back to IDLE when the array, the entry or its state is null,
                            // so setState never receives null. For example, a null entry at index
                            // 3 gives the day-4 coin an IDLE phase.
                            if (rewardInfos == null || (checkInRewardInfo = rewardInfos[index]) == null
                                    || (dutyPhase = checkInRewardInfo.state) == null) {
                                dutyPhase = DutyPhase.IDLE;
                            }
                            coinView.setState(dutyPhase);
                            // A missing array or entry gives an amount of 0.
                            coinView.setCoinNum((rewardInfos == null || (rewardInfo = rewardInfos[index]) == null) ? 0 : rewardInfo.worth);
                            LinearLayout container = (LinearLayout) CheckInBoardView.this.findCachedViewById(R.id.coin_container_layout);
                            if (container != null) {
                                container.addView(coinView);
                            }
                            // Only the seventh coin is special. The flag is set before the switch
                            // so that the IDLE branch below can show the gift image for it.
                            if (index == 6) {
                                coinView.setSpecialItem(true);
                            }
                            // Styles the coin's child views from here, based on the phase just
                            // stored, since GoldCoinView's setters only record values.
                            switch (coinView.getState()) {
                                // SLEEP hides the double image, the tip, the amount and the
                                // animation. It shows the checkin_finish drawable and sets the
                                // bottom text to text_checked_in in the 36-transparent black.
                                case SLEEP: {
                                    AppCompatImageView doubleImage = coinView.doubleImage;
                                    if (doubleImage == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("doubleImage");
                                    }
                                    doubleImage.setVisibility(View.GONE);
                                    TextView textView = coinView.doubleTip;
                                    if (textView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("doubleTip");
                                    }
                                    textView.setVisibility(View.GONE);
                                    textView = coinView.coinNumberView;
                                    if (textView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("coinNumberView");
                                    }
                                    textView.setVisibility(View.GONE);
                                    AppCompatImageView imageView = coinView.baseImage;
                                    if (imageView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("baseImage");
                                    }
                                    imageView.setImageDrawable(coinView.getResources().getDrawable(R.drawable.ic_gold_coin_checkin_finish));
                                    textView = coinView.bottomDescription;
                                    if (textView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("bottomDescription");
                                    }
                                    textView.setText(coinView.getResources().getString(R.string.text_checked_in));
                                    textView = coinView.bottomDescription;
                                    if (textView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("bottomDescription");
                                    }
                                    textView.setTextColor(ContextCompat.getColor(coinView.getContext(), R.color.primary_black_36_transparent));
                                    LottieAnimationView lottieAnimationView = coinView.animView;
                                    if (lottieAnimationView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("animView");
                                    }
                                    lottieAnimationView.setVisibility(View.GONE);
                                    coinView.showBaseImageOnly();
                                    break;
                                }
                                // In IDLE, the special coin shows the gift drawable with no
                                // amount, and any other coin shows the regular coin drawable with
                                // its amount as text. Both end with the day label from
                                // setCommonBottomText as the bottom text.
                                case IDLE: {
                                    if (coinView.specialItem) {
                                        AppCompatImageView imageView = coinView.baseImage;
                                        if (imageView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("baseImage");
                                        }
                                        imageView.setImageDrawable(coinView.getResources().getDrawable(R.drawable.png_gift));
                                        TextView coinNumberView = coinView.coinNumberView;
                                        if (coinNumberView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("coinNumberView");
                                        }
                                        coinNumberView.setVisibility(View.GONE);
                                    } else {
                                        AppCompatImageView imageView = coinView.baseImage;
                                        if (imageView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("baseImage");
                                        }
                                        imageView.setImageDrawable(coinView.getResources().getDrawable(R.drawable.ic_gold_coin_checkin));
                                        TextView coinNumberView = coinView.coinNumberView;
                                        if (coinNumberView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("coinNumberView");
                                        }
                                        coinNumberView.setVisibility(View.VISIBLE);
                                        coinNumberView = coinView.coinNumberView;
                                        if (coinNumberView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("coinNumberView");
                                        }
                                        // The amount is the coinNum set above, so a missing entry
                                        // shows 0.
                                        coinNumberView.setText(String.valueOf(coinView.getCoinNum()));
                                    }
                                    coinView.doubleImage.setVisibility(View.GONE);
                                    coinView.doubleTip.setVisibility(View.GONE);
                                    coinView.bottomDescription.setText(coinView.getCommonBottomText());
                                    coinView.bottomDescription.setTextColor(ContextCompat.getColor(coinView.getContext(), R.color.primary_black_36_transparent));
                                    coinView.showBaseImageOnly();
                                    coinView.animView.setVisibility(View.GONE);
                                    break;
                                }
                                // ACTIVE hides the static image and the amount, plays the Lottie
                                // animation, and sets text_double_checked_in in the colour parsed
                                // from the hex string. Only this phase attaches the shared
                                // listener, to the animation, the tip and the double image.
                                case ACTIVE: {
                                    coinView.doubleImage.setVisibility(View.GONE);
                                    coinView.doubleTip.setVisibility(View.GONE);
                                    coinView.baseImage.setVisibility(View.GONE);
                                    coinView.animView.setVisibility(View.VISIBLE);
                                    coinView.coinNumberView.setVisibility(View.GONE);
                                    coinView.bottomDescription.setText(coinView.getResources().getString(R.string.text_double_checked_in));
                                    coinView.bottomDescription.setTextColor(Color.parseColor("#fd2e45"));
                                    coinView.animView.playAnimation();
                                    coinView.baseImage.setVisibility(View.INVISIBLE);
                                    // One static listener instance serves every active coin,
                                    // because its click handling reads no per-coin data.
                                    View.OnClickListener onClickListener = SigninClickListener.instance;
                                    coinView.animView.setOnClickListener(onClickListener);
                                    coinView.doubleTip.setOnClickListener(onClickListener);
                                    coinView.doubleImage.setOnClickListener(onClickListener);
                                    break;
                                }
                                // Any other phase leaves the coin's child views as they were
                                // inflated, with no phase-specific styling.
                                default:
                                    break;
                            }
                            index++;
                        }
                        // The title is set once per emission, after all seven coins, using the
                        // count from CheckInDuty rather than anything in the emitted array.
                        TextView titleView = (TextView) CheckInBoardView.this.findCachedViewById(R.id.checkInBoardTitleView);
                        if (titleView != null) {
                            titleView.setText(context.getString(R.string.gold_coin_checked_in_days_desc, new Object[]{CheckInDuty.getCheckedInDays()}));
                        }
                    }
                });
            }
        }
    }

    /**
     * Bridge for default arguments: bit 2 of mask replaces attrs with null, and bit 4 replaces the
     * style with 0. With mask 6 both are defaulted.
     */
    public CheckInBoardView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    /**
     * Looks in the cache first, then falls back to findViewById and stores the result. A null
     * result is stored too but reads back as a miss, so an absent id is searched again on every
     * call.
     */
    public final View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
