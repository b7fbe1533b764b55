/*
 * Drives a prize wheel widget: a tap on the spin button either starts a spin or, when the button
 * is in its ad state, loads and shows a reward video whose completion then starts the spin. A spin
 * runs three chained animator stages. The first speeds the wheel up. The second repeats at
 * constant speed until the reward claim answers. The third eases the wheel to the slot given by
 * the claim result. A Lottie end animation then reports the reward through the ResultListener and
 * restarts the idle guide-hand loop. The flags spinning, responded and resultReady, plus
 * targetIndex and spinResult, are shared between the claim callback and the animator listeners,
 * all on the view's thread.
 */
package com.bridazo.test.module.prizewheel.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.AdConfig;
import com.weldeza.sports.ads.RewardAdLoadError;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.ErrorResult;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.AppNetworkUtils;
import com.weldeza.sports.ads.PrizeWheelState;
import com.weldeza.sports.ads.PrizeWheelTaskAgency;
import com.weldeza.sports.ads.BaseRewardAd;
import com.weldeza.sports.ads.RewardAdLoaderWrapper;
import com.weldeza.sports.ads.ResultListener;

import java.util.ArrayList;
import java.util.List;

public class PrizeSpinView extends LinearLayout implements View.OnClickListener {
    /**
     * Log tag used by every Logger call in this view.
     */
    static final String TAG = PrizeSpinView.class.getSimpleName();

    private int buttonState = 0; // zero no ad, 1 has ad

    View blurredImage;
    View pointer;
    ViewGroup wheelContainer;
    ImageView blurredBlueImage;
    FrameLayout blueGranuleContainer;
    ImageView blueImage;
    /**
     * Plays left, as last written by setRemainingTimes; startSpin refuses to spin when it is zero
     * or below.
     */
    int remainingTimes;
    public BladeFlashImage spinButton;
    private TextView remainingTimesView;
    LottieAnimationView endAnim;
    private ViewGroup buttonContainer;
    /**
     * Receives onIndexSelected when a claim succeeds and onRewardResult after the end animation;
     * it must be set before a spin, since both calls skip a null check.
     */
    ResultListener callback;
    ImageView light1;
    private ImageView light2;
    ImageView guideHand;

    /**
     * Schedules the repeating guide-hand loop; clearing its callbacks (in onClick and on detach)
     * stops that loop.
     */
    private Handler handler = new Handler();

    /**
     * Linear Fixed
     */
    LinearInterpolator linearInterpolator = new LinearInterpolator();
    /**
     * Cubic Bezier curves: this one starts slow for the first stage, easeOut lands the wheel in
     * the third stage, and easeInOut shapes the button press.
     */
    private Interpolator accelerateInterpolator = PathInterpolatorCompat.create(0.55f, 0.055f, 0.675f, 0.19f);
    Interpolator easeOutInterpolator = PathInterpolatorCompat.create(0.215f, 0.61f, 0.355f, 1f);
    private Interpolator easeInOutInterpolator = PathInterpolatorCompat.create(0.4f, 0, 0.2f, 1f); // ease in out

    /**
     * Stage animators, rebuilt on each use, kept so onDetachedFromWindow can strip their listeners
     * and cancel them.
     */
    private AnimatorSet spinStartAnimator;
    AnimatorSet secondStepAnimator;
    AnimatorSet thirdStepAnimator;
    private AnimatorSet clickAnimator;
    AnimatorSet spinAnimator;

    /**
     * True from the start of a spin until 200 ms after the end animation finishes; onClick ignores
     * taps while it is set.
     */
    public boolean spinning;

    /**
     * Kept in a field so the delayed runnable can remove exactly this listener from endAnim once
     * it has run.
     */
    AnimatorListenerAdapter endAnimListener;

    /**
     * guideVisible decides whether loopGuideHand shows the hand; responded is set when the claim
     * answers either way, while resultReady is set only on success.
     */
    boolean guideVisible;
    boolean resultReady;
    int targetIndex;
    PrizeWheelTaskAgency.PrizeWheelReward spinResult;
    boolean responded;
    private boolean layoutFixed = false;
    private RewardAdLoaderWrapper rewardAdLoader;
    private boolean attached;

    public PrizeSpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the stopping stage from the wheel's current rotation, so it must run after the
     * looping stage has ended and targetIndex has been set by the claim callback.
     */
    private void showThirdStepAnim() {
        Logger.info(TAG, "showThirdStepAnim");
        thirdStepAnimator = new AnimatorSet();
        // Whole 45-degree slots already turned; the wheel has eight slots, so the value is taken
        // modulo 8 below.
        int currentStep = Float.valueOf((wheelContainer.getRotation() / 45f)).intValue();
        // Example: rotation 1035 gives step 23, 23 % 8 = 7; with targetIndex 2 this is 360 + (8 -
        // 7 - 2) * 45 = 315, which the check below raises to 675. When the rotation is a multiple
        // of 45, the wheel ends at a rotation congruent to -targetIndex * 45 modulo 360.
        float targetValue = 360f + (8 - currentStep % 8 - targetIndex) * 45f;
        // Keeps at least one full extra turn; for targetIndex 0 to 7 the result lies between 360
        // and 720 degrees.
        if (targetValue < 360) {
            targetValue += 360f;
        }

        // Five milliseconds per degree, so 675 degrees eases out over 3375 ms.
        long d = Float.valueOf(targetValue * 5f).longValue();

        // The granule images turn a sixth as far as the wheel, for example 112.5 degrees when the
        // wheel turns 675.
        float deltaDegree = targetValue / 6f;
        ObjectAnimator blurRemove = ObjectAnimator.ofFloat(blurredImage, "alpha", 0f);
        blurRemove.setDuration(1000);

        ObjectAnimator blueContainerAnim = ObjectAnimator.ofFloat(blueGranuleContainer, "alpha", 0f);
        blueContainerAnim.setDuration(1000);

        ObjectAnimator pointerScaleX = ObjectAnimator.ofFloat(pointer, "scaleX", 1f);
        // The pointer shrinks back to normal size only after 1160 ms, near the end of the
        // slowdown.
        pointerScaleX.setDuration(320).setStartDelay(320 * 3 + 200);

        ObjectAnimator pointerScaleY = ObjectAnimator.ofFloat(pointer, "scaleY", 1f);
        pointerScaleY.setDuration(200).setStartDelay(320 * 3 + 200);

        // The wheel and light1 get the same target and curve, so they stop together.
        ObjectAnimator wheelRotateAnimator = ObjectAnimator.ofFloat(wheelContainer, "rotation", wheelContainer.getRotation() + targetValue);
        wheelRotateAnimator.setDuration(d).setInterpolator(easeOutInterpolator);

        ObjectAnimator blurredBlueAnimator = ObjectAnimator.ofFloat(blurredBlueImage, "rotation", blurredBlueImage.getRotation() + deltaDegree);
        blurredBlueAnimator.setDuration(d).setInterpolator(easeOutInterpolator);

        ObjectAnimator blueAnimator = ObjectAnimator.ofFloat(blueImage, "rotation", blueImage.getRotation() + deltaDegree);
        blueAnimator.setDuration(d).setInterpolator(easeOutInterpolator);

        ObjectAnimator light1Rotate = ObjectAnimator.ofFloat(light1, "rotation", light1.getRotation() + targetValue);
        light1Rotate.setDuration(d).setInterpolator(easeOutInterpolator);

        thirdStepAnimator.playTogether(blurRemove, blueContainerAnim, pointerScaleX, pointerScaleY, wheelRotateAnimator, blurredBlueAnimator, blueAnimator, light1Rotate);
        // Animator.cancel also delivers onAnimationEnd, so a cancel both resets spinning and shows
        // the end animation.
        thirdStepAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                spinning = false;
                loopGuideHand();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // A failed or missing claim passes null and -1, which onSpinEnd treats as no
                // reward to report.
                showSpinEndAnim(resultReady ? spinResult : null, resultReady ? remainingTimes : -1);
            }
        });
        thirdStepAnimator.start();
    }

    /**
     * Plays the reward video; a spin starts only if the ad reported a reward before closing.
     */
    private void showRewardAd(final BaseRewardAd ad) {
        ad.setCallback(new BaseRewardAd.RewardAdListener() {
            // Per-ad flag set by onReward and read in onClose.
            boolean rewarded;

            @Override
            public void onClick() {
                Logger.info(TAG, "onAdClicked");
            }

            @Override
            public void onShown() {
                Logger.info(TAG, "onAdDisplay");
            }

            @Override
            public void onReward(int type) {
                Logger.info(TAG, "onRewarded");
                rewarded = true;
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // The ad is released before the error dialog offers a new load.
                ad.release();
                showErrorDialog(getContext().getString(R.string.lottery_load_video_fail_dialog_body_double));
            }

            @Override
            public void onClose() {
                Logger.info(TAG, "onAdClosed");
                ad.release();
                // Closing without a reward shows a short retry toast and does not spend a spin.
                if (!rewarded) {
                    Toast.makeText(getContext(), "播放失败,请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                startSpin();
            }
        });
        // Requires the view's context to be an HSAppCompatActivity; the cast fails otherwise.
        ad.showWithChance((HSAppCompatActivity) getContext(), "GoldCoin");
    }

    /**
     * Stores the claimed coins and times in the shared PrizeWheelState holder, and sets targetIndex,
     * which showThirdStepAnim uses to pick where the wheel stops. setRemainingTimes may switch the
     * button into its ad state.
     */
    private void applyReward(PrizeWheelTaskAgency.PrizeWheelReward d) {
        PrizeWheelState.Holder.getInstance().coinValue = d.coinValue;
        PrizeWheelState.Holder.getInstance().remainingTimes = d.times;
        setRemainingTimes(d.times);
        remainingTimes = d.times;
        targetIndex = d.placeId;
        spinResult = d;
        // Fires as soon as the claim succeeds, while the wheel is still turning, well before
        // onRewardResult is sent after the end animation.
        callback.onIndexSelected(d.coinValue);
    }

    /**
     * show the end animation after the wheel stops
     */
    private void showSpinEndAnim(final PrizeWheelTaskAgency.PrizeWheelReward result, final int remaining) {
        Logger.debug("showSpinEndAnim", "一次show");
        endAnim.setVisibility(View.VISIBLE);
        endAnim.setAlpha(1f);


        // Both branches do the same thing: fade the Lottie view over 200 ms, report the result,
        // then after the fade clear spinning, resume the guide loop and detach this listener so it
        // cannot fire for a later play.
        endAnimListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                endAnim.animate().alpha(0f).setDuration(200);
                onSpinEnd(result, remaining);
                // spinning stays true until the fade is over, so a tap during the fade is ignored.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spinning = false;
                        loopGuideHand();
                        endAnim.removeAnimatorListener(endAnimListener);
                    }
                }, 200);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                endAnim.animate().alpha(0f).setDuration(200);
                onSpinEnd(result, remaining);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spinning = false;
                        loopGuideHand();
                        endAnim.removeAnimatorListener(endAnimListener);
                    }
                }, 200);
            }
        };

        endAnim.addAnimatorListener(endAnimListener);
        endAnim.playAnimation();

    }

    /**
     * Shows a non-cancelable dialog with the given body; the user leaves it only through one of
     * its two labels.
     */
    private void showErrorDialog(String body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View errorLayout = LayoutInflater.from(getContext()).inflate(R.layout.lottery_load_video_fail_dialog, null);

        ((TextView) errorLayout.findViewById(R.id.body_label)).setText(body);
        errorLayout.findViewById(R.id.no_thanks_label).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HSAppCompatActivity) getContext()).dismissDialog();
            }
        });
        errorLayout.findViewById(R.id.try_again_label).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Try again starts a fresh ad load before the dialog is dismissed.
                loadRewardAd();
                ((HSAppCompatActivity) getContext()).dismissDialog();
            }
        });

        builder.setCancelable(false);
        builder.setView(errorLayout);

        ((HSAppCompatActivity) getContext()).showDialog(builder.create());
    }

    /**
     * A negative remaining count marks a spin without a claimed reward.
     */
    private void onSpinEnd(PrizeWheelTaskAgency.PrizeWheelReward d, int remaining) {
        Logger.debug(TAG, "onSpinEnd");
        if (remaining >= 0) { //means success
            callback.onRewardResult(d);
        }
    }

    /**
     * first action that user play the wheel
     */
    final void startSpin() {
        Logger.info(TAG, "startSpin isFirstSpin/remainingTimes: /" + remainingTimes);
        // Checked before any animation, so a spin with no plays left only shows a toast.
        if (remainingTimes <= 0) {
            Toast.makeText(getContext(), R.string.cash_center_no_play_times_text, Toast.LENGTH_SHORT).show();
            return;
        }
        spin();
        // The flags are reset before the claim is sent so that a stale responded from a previous
        // spin cannot end the looping stage early, and so that a callback arriving at once is not
        // overwritten.
        resultReady = false;
        responded = false;
        // The answer may arrive at any time; the looping stage polls responded each time a loop
        // ends.
        PrizeWheelTaskAgency.InstanceHolder.getInstance().claimReward(new PrizeWheelTaskAgency.RewardCallback() {
            @Override
            public void onFail() {
                responded = true;
                resultReady = false;
                // On failure the wheel still stops, using -1 as its target, and no reward is
                // reported.
                targetIndex = -1;
            }

            @Override
            public void onSuccess(PrizeWheelTaskAgency.PrizeWheelReward d) {
                responded = true;
                applyReward(d);
                resultReady = true;
            }
        });
        // spin() already set this flag; setting it again after the claim keeps it true no matter
        // what the claim call did in between.
        spinning = true; //must put last!!!
    }

    /**
     * loop spin wheel
     */
    void showSpinSecondStepAnim() {
        Logger.info(TAG, "showSpinSecondStepAnim");
        secondStepAnimator = new AnimatorSet();
        // 2.75 turns (990 degrees) per loop keeps the rotation a multiple of 45, matching the slot
        // math in showThirdStepAnim.
        ObjectAnimator wheelRotateAnimator = ObjectAnimator.ofFloat(wheelContainer, "rotation", wheelContainer.getRotation() + 360f * 2.75f);
        wheelRotateAnimator.setDuration(1000).setInterpolator(linearInterpolator);

        ObjectAnimator blurredBlueAnimator = ObjectAnimator.ofFloat(blurredBlueImage, "rotation", blurredBlueImage.getRotation() + 60f);
        blurredBlueAnimator.setDuration(1000).setInterpolator(linearInterpolator);

        ObjectAnimator blueAnimator = ObjectAnimator.ofFloat(blueImage, "rotation", blueImage.getRotation() + 60f);
        blueAnimator.setDuration(1000).setInterpolator(linearInterpolator);

        ObjectAnimator ligh1ImageRotation = ObjectAnimator.ofFloat(light1, "rotation", light1.getRotation() + 360f * 2.75f);
        // The set ends only when its longest child ends, so each loop lasts 1040 ms.
        ligh1ImageRotation.setDuration(1040).setInterpolator(linearInterpolator);
        secondStepAnimator.playTogether(wheelRotateAnimator, blurredBlueAnimator, blueAnimator, ligh1ImageRotation);

        secondStepAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Keeps looping until the claim answers, then hands over to the stopping stage and
                // drops this animator.
                if (responded) {
                    showThirdStepAnim();
                    secondStepAnimator.removeAllListeners();
                    secondStepAnimator = null;
                } else {
                    showSpinSecondStepAnim();
                }
            }
        });
        secondStepAnimator.start();

    }

    /**
     * first control to spin and drive wheel
     */
    private void spin() {
        // Clears the idle visuals and any leftover end animation, then starts the accelerating
        // first stage, which chains into the looping stage.
        Logger.info(TAG, "spin()");
        if (guideHand.getVisibility() == View.VISIBLE) {
            guideHand.setVisibility(View.GONE);
            guideVisible = false;
        }
        spinning = true;
        // A still-playing end animation from the previous spin is cut off and hidden.
        if (endAnim.isAnimating()) {
            endAnim.cancelAnimation();
            endAnim.setVisibility(View.GONE);
        }

        // Listeners are removed before the idle drive animator is cancelled, so its replay
        // listener cannot start it again.
        if (spinAnimator != null) {
            spinAnimator.removeAllListeners();
            spinButton.setFlashLightAlpha(0f);
            spinAnimator.cancel();
        }

        // Both lights fade over 300 ms, just under the 320 ms pointer pop.
        light1.animate().alpha(0.8f).setDuration(320 - 20).start();
        light2.animate().alpha(0.2f).setDuration(320 - 20).start();


        // The blur fades in after 240 ms and the granules after 480 ms, while the pointer grows to
        // 1.3 times within 320 ms.
        spinStartAnimator = new AnimatorSet();
        ObjectAnimator blurInAnimator = ObjectAnimator.ofFloat(blurredImage, "alpha", 1f);
        blurInAnimator.setDuration(320 + 200).setStartDelay(320 - 80);

        ObjectAnimator blueContainerAnim = ObjectAnimator.ofFloat(blueGranuleContainer, "alpha", 0.7f);
        blueContainerAnim.setDuration(320 + 240).setStartDelay(320 + 160);

        ObjectAnimator pointerScaleX = ObjectAnimator.ofFloat(pointer, "scaleX", 1.3f);
        pointerScaleX.setDuration(320);

        ObjectAnimator pointerScaleY = ObjectAnimator.ofFloat(pointer, "scaleY", 1.3f);
        pointerScaleY.setDuration(320);

        // One and a half turns (540 degrees), so a wheel starting at zero rests on a multiple of
        // 45 when the looping stage takes over.
        ObjectAnimator wheelRotateAnimator = ObjectAnimator.ofFloat(wheelContainer, "rotation", wheelContainer.getRotation() + 360f * 1.5f);
        wheelRotateAnimator.setDuration(1040).setInterpolator(accelerateInterpolator);

        // Unlike the wheel, these two granule images start again from 0 degrees on every spin.
        ObjectAnimator blurredBlueAnimator = ObjectAnimator.ofFloat(blurredBlueImage, "rotation", 0f, 360f * 1.5f);
        blurredBlueAnimator.setDuration(1040).setInterpolator(accelerateInterpolator);

        ObjectAnimator blueAnimator = ObjectAnimator.ofFloat(blueImage, "rotation", 0f, 54f);
        blueAnimator.setDuration(1040).setInterpolator(accelerateInterpolator);

        ObjectAnimator light1Rotate = ObjectAnimator.ofFloat(light1, "rotation", light1.getRotation() + 360f * 1.5f);
        light1Rotate.setDuration(1040).setInterpolator(accelerateInterpolator);

        spinStartAnimator.playTogether(blurInAnimator, blueContainerAnim, pointerScaleX, pointerScaleY, wheelRotateAnimator, blurredBlueAnimator, blueAnimator, light1Rotate);
        // Only the end of this stage starts the looping stage; nothing else starts it.
        spinStartAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showSpinSecondStepAnim();
            }
        });
        spinStartAnimator.start();

    }

    /**
     * load RewardAd
     */
    void loadRewardAd() {
        // Returns at once while a loader is held; the field is cleared in onLoadFailed and on
        // detach.
        if (rewardAdLoader != null) {
            return;
        }
        ((HSAppCompatActivity) getContext()).showCircleProgressBar(getResources().getColor(R.color.lottery_wheel_circle_progressbar_color));
        // The placement name is set globally before the loader for it is created.
        AdConfig.setAppPlacement("GoldCoin");
        rewardAdLoader = AdConfig.createLoader("GoldCoin");
        rewardAdLoader.load(new RewardAdLoaderWrapper.RewardLoadListener() {
            @Override
            public void onLoadSucceeded(List<BaseRewardAd> list) {
                Logger.info(TAG, "load RewardAds onAdReceived");
                ((HSAppCompatActivity) getContext()).dismissCircleProgressBar();
                // Only the first ad is shown; an empty or null list just hides the progress bar.
                if (list != null && !list.isEmpty()) {
                    showRewardAd(list.get(0));
                }
            }

            @Override
            public void onLoadFailed(RewardAdLoadError adError2) {
                Logger.info(TAG, "load RewardAds onAdFinished");
                ((HSAppCompatActivity) getContext()).dismissCircleProgressBar();
                rewardAdLoader = null;
                // A failure without an error object hides the progress bar and shows no dialog.
                if (adError2 != null) {
                    showErrorDialog(getContext().getString(R.string.lottery_load_video_fail_dialog_body));
                }
            }
        });
    }

    /**
     * Idle attract loop: shows the guide hand if allowed, replays the drive animator, and
     * reschedules itself every 3240 ms while the view is attached.
     */
    public void loopGuideHand() {
        if (!attached) {
            return;
        }
        // Drops any pending repeat, so calling this again does not stack a second loop.
        handler.removeCallbacksAndMessages(null);
        //show guide hand
        post(new Runnable() {
            @Override
            public void run() {
                guideHand.setVisibility(guideVisible ? View.VISIBLE : View.GONE);
                spinAnimator.start();
            }

        });
        // Repeats only while the handler callbacks stay uncleared; onClick and detach clear them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loopGuideHand();
            }
        }, 3240);

    }

    /**
     * The button switches to its ad state when the plays used so far (daily max minus remaining) match
     * one of needToWatchAdVideoTimes. Example: daily max 10, remaining 7 gives 3, so an entry of 3 sets state
     * 1.
     */
    public void setRemainingTimes(int remainingTimes) {
        // The field is written first, since startSpin reads it.
        this.remainingTimes = remainingTimes;
        // The count is passed both as the plural quantity and as the format argument.
        String priza = getContext().getResources().getQuantityString(R.plurals.cash_center_play_times, remainingTimes, remainingTimes);
        String allRemain = "剩余" + priza;
        remainingTimesView.setText(allRemain);
        // Any exception while reading the shared state leaves the button in its plain state 0.
        try {
            List<Integer> cusLevel = new ArrayList<>();
            for (int level : PrizeWheelState.Holder.getInstance().needToWatchAdVideoTimes) {
                cusLevel.add(level);
            }
            if (cusLevel.contains(PrizeWheelState.Holder.getInstance().dailyMaxTimes - remainingTimes)) {
                setStates(1);
            } else {
                setStates(0);
            }
        }catch (Exception e){
            setStates(0);
        }
    }

    /**
     * Until this is called, taps on the spin button do not reach onClick.
     */
    public void bindSpinButton() {
        spinButton.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilt on every attach, since detach strips its listeners and cancels it.
        spinAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.cash_wheel_drive_spin);
        spinAnimator.setTarget(this);
        // The counter is bumped after start() returns, so the reset that start() triggers does not
        // undo it, and each start from the loop plays the set twice.
        spinAnimator.addListener(new AnimatorListenerAdapter() {
            int playCount;

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                playCount = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (playCount <= 0) {
                    spinAnimator.start();
                    playCount++;
                }
            }

        });
        spinAnimator.setInterpolator(linearInterpolator);
        // Must be set before loopGuideHand, which returns while the view is detached.
        attached = true;
        loopGuideHand();
    }

    @Override
    public void onClick(View v) {
        Logger.info(TAG, "onClick, isSpinning = " + spinning);
        // The network check comes first, so offline taps are refused even when idle.
        if (!AppNetworkUtils.isNetworkAvailable()) {
            Toast.makeText(getContext(), R.string.cash_center_withdraw_no_network, Toast.LENGTH_SHORT).show();
            return;
        }

        // Taps during a spin are ignored.
        if (!spinning) {
            // The press animation is built once and reused: both axes shrink to 0.9 over 240 ms,
            // then grow back to 1 over 200 ms.
            if (clickAnimator == null) {
                clickAnimator = new AnimatorSet();
                ObjectAnimator xShrinkAnimator = ObjectAnimator.ofFloat(buttonContainer, "scaleX", 0.9f);
                xShrinkAnimator.setDuration(240).setInterpolator(easeInOutInterpolator);

                ObjectAnimator yShrinkAnimator = ObjectAnimator.ofFloat(buttonContainer, "scaleY", 0.9f);
                yShrinkAnimator.setDuration(240).setInterpolator(easeInOutInterpolator);

                ObjectAnimator xInflateAnimator = ObjectAnimator.ofFloat(buttonContainer, "scaleX", 1f);
                xInflateAnimator.setDuration(200).setInterpolator(easeInOutInterpolator);
                ObjectAnimator yInflateAnimator = ObjectAnimator.ofFloat(buttonContainer, "scaleY", 1f);
                yInflateAnimator.setDuration(200).setInterpolator(easeInOutInterpolator);

                clickAnimator.play(xShrinkAnimator).with(yShrinkAnimator).before(xInflateAnimator).before(yInflateAnimator);

            }
            // Stops the guide-hand loop; it restarts after the spin or ad flow ends.
            handler.removeCallbacksAndMessages(null);
            clickAnimator.start();
            // State 0 spins at once; state 1 first needs a rewarded video, after which onClose
            // starts the spin.
            if (buttonState == 0){
                startSpin();
            }else {
                loadRewardAd();
            }

            // Logged for every accepted tap, even when startSpin then refuses for lack of plays.
            AnalyticsEvents.logEvent("Wheel_Play_Clicked");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        /**
         * 此VIEW被销毁, 如果存在动画则取消
         */
        if (clickAnimator != null) {
            // Listeners are stripped before each cancel because cancel also fires onAnimationEnd,
            // which would start the next stage or restart a loop on a detached view.
            clickAnimator.removeAllListeners();
            clickAnimator.cancel();
        }
        if (spinStartAnimator != null) {
            spinStartAnimator.removeAllListeners();
            spinStartAnimator.cancel();
        }
        if (secondStepAnimator != null) {
            secondStepAnimator.removeAllListeners();
            secondStepAnimator.cancel();
        }
        if (thirdStepAnimator != null) {
            thirdStepAnimator.removeAllListeners();
            thirdStepAnimator.cancel();
        }
        // An in-flight ad load is cancelled and the loader cleared, so a new attach can load
        // again.
        if (rewardAdLoader != null) {
            rewardAdLoader.cancel();
            rewardAdLoader = null;
        }
        // Ends the guide loop along with the drive animator.
        handler.removeCallbacksAndMessages(null);
        spinAnimator.removeAllListeners();
        spinAnimator.cancel();
        clearAnimation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        spinButton = (BladeFlashImage) findViewById(R.id.spin_button);
        pointer = findViewById(R.id.spin_pointer);
        blurredImage = findViewById(R.id.spin_blurred_image);
        wheelContainer = (ViewGroup) findViewById(R.id.spin_wheel_container);

        blurredBlueImage = (ImageView) findViewById(R.id.spin_blurred_blue_image);
        // Each image uses its own resource as placeholder with dontAnimate, so it shows at once
        // without a fade.
        Glide.with(getContext()).load(R.drawable.cash_center_blurred_blue_granule).dontAnimate().placeholder(R.drawable.cash_center_blurred_blue_granule).into(blurredBlueImage);
        ImageView wheelBg = (ImageView) findViewById(R.id.spin_wheel_bg);
        Glide.with(getContext()).load(R.drawable.cash_center_spin_bg).dontAnimate().placeholder(R.drawable.cash_center_spin_bg).into(wheelBg);
        ImageView wheelRing = (ImageView) findViewById(R.id.spin_ring);
        Glide.with(getContext()).load(R.drawable.cash_center_spin_ring).dontAnimate().placeholder(R.drawable.cash_center_spin_ring).into(wheelRing);

        remainingTimesView = (TextView) findViewById(R.id.remaining_times);

        blueGranuleContainer = (FrameLayout) findViewById(R.id.blue_granule_container);
        blueImage = (ImageView) findViewById(R.id.spin_blue_image);
        Glide.with(getContext()).load(R.drawable.cash_center_blue_granule).dontAnimate().placeholder(R.drawable.cash_center_blue_granule).into(blueImage);
        light1 = (ImageView) findViewById(R.id.spin_light_1);
        Glide.with(getContext()).load(R.drawable.cash_center_spin_button_light_1).dontAnimate().placeholder(R.drawable.cash_center_spin_button_light_1).into(light1);
        light2 = (ImageView) findViewById(R.id.spin_light_2);
        Glide.with(getContext()).load(R.drawable.cash_center_spin_button_light_2).dontAnimate().placeholder(R.drawable.cash_center_spin_button_light_2).into(light2);
        buttonContainer = (ViewGroup) findViewById(R.id.spin_button_container);
        endAnim = (LottieAnimationView) findViewById(R.id.spin_end_anim);
        spinButton.setVisibility(View.VISIBLE);
        guideHand = (ImageView) findViewById(R.id.spin_guide_hand);
        // The hand starts visible for the first idle loop; spin() hides it.
        guideVisible = true;

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any hidden state cuts off and hides the end animation.
        if (visibility != VISIBLE) {
            endAnim.cancelAnimation();
            endAnim.setVisibility(GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            FrameLayout wheelFm = (FrameLayout) findViewById(R.id.fm_container);
            ViewGroup.LayoutParams layoutParams = wheelFm.getLayoutParams();
            // Makes the wheel frame square by matching its height to its measured width, each time
            // the window gains focus.
            layoutParams.height = wheelFm.getWidth();
            wheelFm.setLayoutParams(layoutParams);

            if (layoutFixed) {
                layoutFixed = false;
            }
        }
    }

    /**
     * A programmatic click on this view acts as a tap on the spin button.
     */
    @Override
    public boolean performClick() {
        return spinButton.performClick();
    }

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    /**
     * Applies the button state on the UI thread; buttonState only changes when the runnable runs,
     * and values other than 0 and 1 set it without changing the background.
     */
    public void setStates(final int state) {

        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonState = state;
                if (state == 0){
                    spinButton.setBackgroundResource(R.drawable.cash_center_spin_button_content);
                }else if (state == 1){
                    spinButton.setBackgroundResource(R.drawable.cash_center_spin_button_content_with_ad);
                }
            }
        });
    }
}
