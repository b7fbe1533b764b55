/*
 * Shows the screen that follows a coin grant. It adds the intent's coin count to the shared total
 * in MyViewModel, picks a title and icon by action id, spins the coin background, loads an express
 * ad, and reveals a close control after a short countdown. Both opening the screen and tapping the
 * close control may request an interstitial through ResultInterstitialAdController. Each request
 * is gated by an autopilot variation, a remote switch, a minimum interval and a daily cap kept in
 * the controller's prefs. When EXTRA_KEY_IS_MULTI_REWARD is set, a flashing action button stops
 * the current MultiRewardDuty and reports the click through reportRewardClick; otherwise that
 * button is hidden. All view lookups go through findCachedView, and onDestroy releases the ad and
 * the animator and stops the flashing.
 */
package com.bridazo.test.main;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.Guideline;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.bridazo.test.main.widget.RewardFlashButton;
import com.bridazo.test.model.MyViewModel;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.AutopilotEvents;
import com.weldeza.sports.ads.AutopilotVariation;
import com.weldeza.sports.ads.CheckInDuty;
import com.weldeza.sports.ads.DateUtils;
import com.weldeza.sports.ads.DefaultConfig;
import com.weldeza.sports.ads.ErrorResult;
import com.weldeza.sports.ads.ExpressAdManager;
import com.weldeza.sports.ads.ExpressAdView;
import com.weldeza.sports.ads.ExpressAdWrapperView;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.MultiRewardDuty;
import com.weldeza.sports.ads.NativeViewIds;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import com.weldeza.sports.ads.ObservableData;
import com.weldeza.sports.ads.ResultInterstitialAdController;
import com.weldeza.sports.ads.FinishActivityRunnable;
import com.weldeza.sports.ads.RecordCloseRunnable;
import com.weldeza.sports.ads.RecordShowRunnable;
import com.weldeza.sports.ads.StatusBarUtils;
import com.weldeza.sports.ads.Task;

import java.text.DecimalFormat;
import java.util.HashMap;

public final class ReceiveResultActivity extends HSAppCompatActivity {

    /**
     * Holds no state; the byte argument is ignored and only reaches the private constructor.
     */
    public static final Companion companion = new Companion((byte) 0);
    /**
     * Log tag used only by the express ad's prepare callback.
     */
    private final String tag = "New_Receive_Result_Activity";

    /**
     * Replaced in onCreate by the EXTRA_KEY_ENTRANCE value and used as the Entrance parameter of
     * every express ad analytics event.
     */
    private String entrance = "";
    /**
     * Seconds left before the close view appears, counted down by countdownHandler from 4.
     */
    int countdownSeconds = 4;
    /**
     * Runs on the main looper, so it can change views directly. Each message lowers
     * countdownSeconds by one and shows it. From 4, the first message (sent in onCreate) shows 3,
     * and the next two show 2 and 1 a second apart. The fourth, about three seconds after the
     * start, reaches 0, hides the timer and shows the close view without scheduling another tick.
     */
    private final Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            countdownSeconds -= 1;
            TextView textView = (TextView) findCachedView(R.id.closeViewTimer);
            Intrinsics.checkExpressionValueIsNotNull(textView, "closeViewTimer");
            textView.setText(String.valueOf(countdownSeconds));
            if (countdownSeconds <= 0) {
                TextView textView2 = (TextView) findCachedView(R.id.closeViewTimer);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "closeViewTimer");
                textView2.setVisibility(View.GONE);
                AppCompatImageView appCompatImageView = (AppCompatImageView) findCachedView(R.id.closeView);
                Intrinsics.checkExpressionValueIsNotNull(appCompatImageView, "closeView");
                appCompatImageView.setVisibility(View.VISIBLE);
                return;
            }
            // Schedules the next tick only while seconds remain, so the loop stops by itself at 0.
            sendEmptyMessageDelayed(0, 1000L);
        }
    };
    /**
     * Created in onCreate and read by both interstitial paths; its prefs hold the per-day counts
     * and the last show and close times.
     */
    ResultInterstitialAdController interstitialManager;

    /**
     * Created on first lookup and keyed by the boxed view id.
     */
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    /**
     * -1 equals Activity.RESULT_OK, so every close through this method reports success to the
     * caller; overridePendingTransition(0, 0) after super.finish() turns off the exit animation.
     */
    @Override
    public void finish() {
        setResult(-1);
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Returns the cached view for an id, or looks it up with findViewById and stores the result. A
     * null result is stored too, but because get then returns null, the id is searched again on
     * the next call. Entries are never removed, so a view stays cached for the life of the
     * activity.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * The back key does nothing; within this class the screen closes through the zero-coin check,
     * the close view or the action button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // actionId is -1 when missing and coinCount is 0. adViewed comes from
        // EXTRA_KEY_ENTRANCE_IS_MULTIPLE_REWARD, a different extra from EXTRA_KEY_IS_MULTI_REWARD
        // read further down.
        int actionId = getIntent().getIntExtra("EXTRA_KEY_ACTION_ID", -1);
        String eventId = getIntent().getStringExtra("EXTRA_KEY_EVENT_ID");
        boolean adViewed = getIntent().getBooleanExtra("EXTRA_KEY_ENTRANCE_IS_MULTIPLE_REWARD", false);
        // getStringExtra returns null for a missing extra, so entrance can be null from here on
        // despite its "" default.
        entrance = getIntent().getStringExtra("EXTRA_KEY_ENTRANCE");
        int coinCount = getIntent().getIntExtra("EXTRA_KEY_REWARD_COIN_COUNT", 0);
        // finish() does not return, so onCreate returns right after it when there are no coins.
        if (coinCount == 0) {
            finish();
            return;
        }
        MyViewModel myViewModel = MyViewModel.getInstance();
        ObservableData coinData;
        Integer[] coinValues;
        Integer num;
        int realTotalCount;
        // Takes the current total from the first entry of coinData, and falls back to 0 when the
        // view model, its data, the array or that entry is null.
        if (myViewModel != null && (coinData = myViewModel.getCoinData()) != null
                && (coinValues = (Integer[]) coinData.getValue()) != null && (num = coinValues[0]) != null) {
            realTotalCount = num;
        } else {
            realTotalCount = 0;
        }
        // For a stored total of 500 and coinCount 30 the new total is 530, and coinData becomes
        // [530, 30]. Nothing is written when the view model or its data is null.
        int newTotalCount = realTotalCount + coinCount;
        MyViewModel myViewModel2 = MyViewModel.getInstance();
        if (myViewModel2 != null) {
            ObservableData coinData2 = myViewModel2.getCoinData();
            if (coinData2 != null) {
                // first entry is the new total, second the coins just received
                coinData2.setValue(new Integer[]{newTotalCount, coinCount});
            }
        }
        // The layout is set only after the zero-coin check, and every findCachedView call below
        // relies on this line having run first.
        setContentView(R.layout.activity_gold_coin_fetch_coins);
        this.interstitialManager = new ResultInterstitialAdController(this);
        ResultInterstitialAdController interstitialAdController = this.interstitialManager;
        if (interstitialAdController != null) {
            // The variation is read as a double and cut to int. Its default is COMBO_DISABLED, so
            // when no value is set, neither the opening path nor the close path shows an
            // interstitial.
            int showInterstitialRate = (int) AutopilotVariation.getDoubleVariation("topic-l-7hzmn30p6", "interstitial_ad_combo", ResultInterstitialAdController.COMBO_DISABLED);
            // The opening path runs for any value except COMBO_DISABLED and COMBO_CLOSE_ONLY; the
            // close handler below excludes COMBO_SHOW_ONLY instead.
            if (showInterstitialRate != ResultInterstitialAdController.COMBO_DISABLED && showInterstitialRate != ResultInterstitialAdController.COMBO_CLOSE_ONLY) {
                // The checks run in order: supported action id, not the multi-reward case, then
                // the ClickInterstitial switch (default false). The first check to fail only logs,
                // and the screen stays open.
                if (!ResultInterstitialAdController.isSupportedType(actionId)) {
                    Logger.log(ResultInterstitialAdController.TAG, "结果页展示时 游戏id 不在需要展示广告的id内");
                } else if (adViewed) {
                    Logger.log(ResultInterstitialAdController.TAG, "结果页展示时 翻倍不展示");
                } else if (DefaultConfig.getBooleanWithDefault(false, "Application", "Modules", "Ad", "ClickInterstitial", "Switch")) {
                    final Ref.IntRef intRef = new Ref.IntRef();
                    // The count sits in an IntRef so that the same holder, after any reset below,
                    // can be handed to RecordShowRunnable.
                    intRef.element = interstitialAdController.prefs.getInt(ResultInterstitialAdController.todayShowCountKey, 0);
                    long lastShowTime = interstitialAdController.prefs.getLong(ResultInterstitialAdController.lastShowTimeKey, 0L);
                    // When the last show fell on another day, both the stored count and the local
                    // count restart at 0.
                    if (!DateUtils.isSameDay(lastShowTime, System.currentTimeMillis())) {
                        interstitialAdController.prefs.putInt(ResultInterstitialAdController.todayShowCountKey, 0);
                        intRef.element = 0;
                    }
                    int intervalMinute = DefaultConfig.getIntWithDefault(0, "Application", "Modules", "Ad", "ClickInterstitial", "IntervalMinute");
                    // Minutes become milliseconds. With IntervalMinute 5 the limit is 300000 ms,
                    // so a show 4 minutes (240000 ms) ago blocks this one. The default of 0 lets
                    // any non-negative gap through.
                    if (System.currentTimeMillis() - lastShowTime < intervalMinute * 60 * 1000L) {
                        Logger.log(ResultInterstitialAdController.TAG, "结果页展示时 间隔时间不足" + intervalMinute + "分钟");
                    } else if (intRef.element >= DefaultConfig.getIntWithDefault(10, "Application", "Modules", "Ad", "ClickInterstitial", "DailyMax")) {
                        Logger.log(ResultInterstitialAdController.TAG, "结果页展示时 今日展示次数已达上限");
                    } else {
                        // The interstitial is requested only when all checks above pass.
                        ResultInterstitialAdController.showInterstitialFromClick(interstitialAdController, "ShowResult", new RecordShowRunnable(interstitialAdController, intRef));
                    }
                } else {
                    Logger.log(ResultInterstitialAdController.TAG, "结果页展示时 remote config 为 false");
                }
            } else {
                Logger.log(ResultInterstitialAdController.TAG, "结果页关闭时 autopilot 关闭 值为 " + showInterstitialRate);
            }
        }
        // With a single value, the animator turns the coin background from its current rotation to
        // 360 degrees.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat((AppCompatImageView) findCachedView(R.id.coinBg), "rotation", new float[]{360.0f});
        Intrinsics.checkExpressionValueIsNotNull(objectAnimator, "objectAnimator");
        objectAnimator.setDuration(6000L);
        objectAnimator.setInterpolator(new LinearInterpolator());
        // -1 is ValueAnimator.INFINITE, so the 6000 ms linear turn repeats until onDestroy cancels
        // it through coinBgAnimator.
        objectAnimator.setRepeatCount(-1);
        objectAnimator.start();
        coinBgAnimator = objectAnimator;
        // In the multi-reward case the title is the gold_coin_double_success text whatever the
        // action id. Action 16 also clears the CheckInDuty event id and checks in silently.
        if (adViewed) {
            TextView textView = (TextView) findCachedView(R.id.successTitleView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "successTitleView");
            textView.setText(getString(R.string.gold_coin_double_success));
            if (getIntent().getIntExtra("EXTRA_KEY_ACTION_ID", -1) == 16) {
                CheckInDuty.instance.saveEventId("");
                CheckInDuty.instance.checkInSilently();
            }
        } else if (actionId != 16) {
            if (actionId != 105) {
                if (actionId != 106) {
                    TextView textView2 = (TextView) findCachedView(R.id.successTitleView);
                    if (textView2 != null) {
                        textView2.setText(getString(R.string.result_get_success));
                    }
                } else {
                    TextView textView22 = (TextView) findCachedView(R.id.successTitleView);
                    if (textView22 != null) {
                        textView22.setText(getString(R.string.challenge_game_result));
                    }
                    AppCompatImageView appCompatImageView = (AppCompatImageView) findCachedView(R.id.coinImg);
                    appCompatImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_challenge));
                }
            } else {
                TextView textView23 = (TextView) findCachedView(R.id.successTitleView);
                if (textView23 != null) {
                    textView23.setText(getString(R.string.invited_success));
                }
            }
        } else {
            TextView textView24 = (TextView) findCachedView(R.id.successTitleView);
            if (textView24 != null) {
                textView24.setText(getString(R.string.check_in_success));
            }
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) findCachedView(R.id.coinImg);
            appCompatImageView2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_check));
        }
        // With EXTRA_KEY_IS_MULTI_REWARD the screen starts a MultiRewardDuty event and gives the
        // action button the gold_coin_double_now text. Without it, the button gets
        // gold_coin_happy_get and is hidden further down.
        if (getIntent().getBooleanExtra("EXTRA_KEY_IS_MULTI_REWARD", false)) {
            MultiRewardDuty.Companion companion6 = MultiRewardDuty.companion;
            // startEvent receives an empty string rather than null when the intent has no event
            // id.
            if (eventId == null) {
                eventId = "";
            }
            companion6.startEvent(eventId, actionId, entrance);
            RewardFlashButton rewardFlashButton = (RewardFlashButton) findCachedView(R.id.actionButton);
            Intrinsics.checkExpressionValueIsNotNull(rewardFlashButton, "actionButton");
            rewardFlashButton.setText(getString(R.string.gold_coin_double_now));
            // The viewed events mirror the clicked events in reportRewardClick. 16 and 52 log
            // DailyTask origins, 104 the on-time event, 100 and 101 WalkStatus origins, and any
            // other id logs nothing.
            int i = getIntent().getIntExtra("EXTRA_KEY_ACTION_ID", -1);
            if (i != 16) {
                if (i != 52) {
                    if (i != 104) {
                        if (i != 100) {
                            if (i == 101) {
                                AnalyticsEvents.logEvent("WalkStatus_CoinReward_RewardButton_Viewed", "Origin", "SurprisePacket");
                            }
                        } else {
                            AnalyticsEvents.logEvent("WalkStatus_CoinReward_RewardButton_Viewed", "Origin", "RandomCoin");
                        }
                    } else {
                        AnalyticsEvents.logEvent(" WalkStatus_OnTime_RewardButton_Viewed");
                    }
                } else {
                    AnalyticsEvents.logEvent("DailyTask_TaskReward_RewardButton_Viewed", "Origin", "TimeTask30m");
                }
            } else {
                AnalyticsEvents.logEvent("DailyTask_TaskReward_RewardButton_Viewed", "Origin", "Signin");
            }
        } else {
            RewardFlashButton rewardFlashButton2 = (RewardFlashButton) findCachedView(R.id.actionButton);
            Intrinsics.checkExpressionValueIsNotNull(rewardFlashButton2, "actionButton");
            rewardFlashButton2.setText(getString(R.string.gold_coin_happy_get));
        }
        ((AppCompatImageView) findCachedView(R.id.closeView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A close tap either requests an interstitial that finishes the screen through its
                // runnable, or finishes right away through the controller's activity. If
                // interstitialManager is null the tap does nothing.
                ResultInterstitialAdController interstitialAdController2 = interstitialManager;
                if (interstitialAdController2 != null) {
                    int i = actionId;
                    boolean z = adViewed;
                    // The variation is read again at tap time, so the close path follows the value
                    // current at the tap.
                    int showInterstitialRateWhenClose = (int) AutopilotVariation.getDoubleVariation("topic-l-7hzmn30p6", "interstitial_ad_combo", ResultInterstitialAdController.COMBO_DISABLED);
                    if (showInterstitialRateWhenClose != ResultInterstitialAdController.COMBO_DISABLED && showInterstitialRateWhenClose != ResultInterstitialAdController.COMBO_SHOW_ONLY) {
                        if (ResultInterstitialAdController.isSupportedType(i)) {
                            if (z) {
                                Logger.log(ResultInterstitialAdController.TAG, "结果页展示时 翻倍不展示");
                                interstitialAdController2.activity.finish();
                                return;
                            } else if (interstitialAdController2.closed) {
                                Logger.log(ResultInterstitialAdController.TAG, "在展示结果页时已经出现过插屏广告");
                                interstitialAdController2.activity.finish();
                                return;
                            } else if (DefaultConfig.getBooleanWithDefault(false, "Application", "Modules", "Ad", "CloseInterstitial", "Switch")) {
                                final Ref.IntRef intRef2 = new Ref.IntRef();
                                // Same-day reset, interval and daily cap as the opening path, but
                                // on todayCloseCountKey and lastCloseTimeKey, so the two paths
                                // keep separate counts and times.
                                intRef2.element = interstitialAdController2.prefs.getInt(ResultInterstitialAdController.todayCloseCountKey, 0);
                                long lastCloseTime = interstitialAdController2.prefs.getLong(ResultInterstitialAdController.lastCloseTimeKey, 0L);
                                if (!DateUtils.isSameDay(lastCloseTime, System.currentTimeMillis())) {
                                    interstitialAdController2.prefs.putInt(ResultInterstitialAdController.todayCloseCountKey, 0);
                                    intRef2.element = 0;
                                }
                                int intervalMinute = DefaultConfig.getIntWithDefault(0, "Application", "Modules", "Ad", "CloseInterstitial", "IntervalMinute");
                                if (System.currentTimeMillis() - lastCloseTime < intervalMinute * 60 * 1000L) {
                                    Logger.log(ResultInterstitialAdController.TAG, "结果页关闭时 间隔时间不足" + intervalMinute + "分钟");
                                    interstitialAdController2.activity.finish();
                                    return;
                                } else if (intRef2.element >= DefaultConfig.getIntWithDefault(10, "Application", "Modules", "Ad", "CloseInterstitial", "DailyMax")) {
                                    Logger.log(ResultInterstitialAdController.TAG, "结果页关闭时 今日展示次数已达上限");
                                    interstitialAdController2.activity.finish();
                                    return;
                                } else {
                                    // On this branch the handler does not finish the screen
                                    // itself. Finishing is left to FinishActivityRunnable, passed
                                    // to showInterstitial with ACTION_CLOSE.
                                    Runnable runnable = new FinishActivityRunnable(interstitialAdController2);
                                    interstitialAdController2.showInterstitial("CloseResult", new RecordCloseRunnable(interstitialAdController2, intRef2), runnable, ResultInterstitialAdController.ACTION_CLOSE);
                                    return;
                                }
                            } else {
                                Logger.log(ResultInterstitialAdController.TAG, "结果页关闭时 remote config 为 false");
                                interstitialAdController2.activity.finish();
                                return;
                            }
                        } else {
                            Logger.log(ResultInterstitialAdController.TAG, "结果页关闭时 游戏id 不在需要展示广告的id内");
                            interstitialAdController2.activity.finish();
                            return;
                        }
                    } else {
                        Logger.log(ResultInterstitialAdController.TAG, "结果页关闭时 autopilot 关闭 值为 " + showInterstitialRateWhenClose);
                        interstitialAdController2.activity.finish();
                        return;
                    }
                }
            }
        });
        // The timer is shown and the close view hidden before the first tick, which later swaps
        // them back.
        TextView textView3 = (TextView) findCachedView(R.id.closeViewTimer);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "closeViewTimer");
        textView3.setVisibility(View.VISIBLE);
        AppCompatImageView appCompatImageView2 = (AppCompatImageView) findCachedView(R.id.closeView);
        Intrinsics.checkExpressionValueIsNotNull(appCompatImageView2, "closeView");
        appCompatImageView2.setVisibility(View.GONE);
        // sendEmptyMessage delivers without delay, so the first tick comes at once and the close
        // view appears about three seconds later.
        countdownHandler.sendEmptyMessage(0);
        StatusBarUtils.setTransparentStatusBar((Activity) this);
        TextView textView4 = (TextView) findCachedView(R.id.coinTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView4, "coinTextView");
        textView4.setText(getString(R.string.result_coin_count, new Object[]{Integer.valueOf(coinCount)}));
        // Reads coinData again for the total labels. It shows the first entry coinData holds at
        // this point, with the same fallback to 0 as above.
        MyViewModel myViewModel6 = MyViewModel.getInstance();
        ObservableData coinData3;
        Integer[] coinValues2;
        Integer num2;
        int coin;
        if (myViewModel6 != null && (coinData3 = myViewModel6.getCoinData()) != null
                && (coinValues2 = (Integer[]) coinData3.getValue()) != null && (num2 = coinValues2[0]) != null) {
            coin = num2;
        } else {
            coin = 0;
        }
        TextView textView5 = (TextView) findCachedView(R.id.totalCoinNumTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView5, "totalCoinNumTextView");
        textView5.setText(String.valueOf(coin));
        TextView textView6 = (TextView) findCachedView(R.id.totalCashNumTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView6, "totalCashNumTextView");
        // coin / 100 is integer division and / 100.0f is float division. So 12345 coins give 123,
        // then 1.23, shown as "1.23", and 99 coins give 0 and "0.00".
        textView6.setText(getString(R.string.cash_num, new Object[]{new DecimalFormat("##0.00").format(Float.valueOf(coin / 100 / 100.0f))}));
        // The sum above counts on the view model's total from before this claim; the profile that is
        // refreshed after it (the claim asks for one, and so does this page) brings the server's figures.
        if (myViewModel6 != null) {
            // The observer is registered with this activity as owner and rewrites both labels from
            // values[0] with the same formula on each update.
            myViewModel6.getCoinData().observe(this, values -> {
                textView5.setText(String.valueOf(values[0]));
                textView6.setText(getString(R.string.cash_num, new DecimalFormat("##0.00").format(values[0] / 100 / 100.0f)));
            });
        }
        AccountAgency.getInstance().queryUserInfo();
        ((RewardFlashButton) findCachedView(R.id.actionButton)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // In the multi-reward flow the click stops the current duty, which starts the
                // reward video, and is reported before closing; otherwise the button only closes
                // the screen.
                if (ReceiveResultActivity.this.getIntent().getBooleanExtra("EXTRA_KEY_IS_MULTI_REWARD", false)) {
                    MultiRewardDuty multiRewardDuty = MultiRewardDuty.getCurrentDuty();
                    if (multiRewardDuty != null) {
                        multiRewardDuty.onTaskStopped();
                    }
                    ReceiveResultActivity.reportRewardClick(ReceiveResultActivity.this);
                }
                ReceiveResultActivity.this.finish();
            }
        });
        // Without multi-reward the screen uses the ResultCard placement, hides the action button
        // and moves the guidelines to 0.38 and 0.33. With multi-reward it uses CardDouble and
        // shows the button. Either way, startFlash runs on the button afterwards, even when it is
        // hidden.
        if (!getIntent().getBooleanExtra("EXTRA_KEY_IS_MULTI_REWARD", false)) {
            ExpressAdManager.recordChance("ResultCard");
            loadExpressAd("ResultCard");
            RewardFlashButton rewardFlashButton3 = (RewardFlashButton) findCachedView(R.id.actionButton);
            Intrinsics.checkExpressionValueIsNotNull(rewardFlashButton3, "actionButton");
            rewardFlashButton3.setVisibility(View.GONE);
            ((Guideline) findCachedView(R.id.guide_line_bg_bottom)).setGuidelinePercent(0.38f);
            ((Guideline) findCachedView(R.id.guide_line_coin_text_top)).setGuidelinePercent(0.33f);
        } else {
            ExpressAdManager.recordChance("CardDouble");
            loadExpressAd("CardDouble");
            RewardFlashButton rewardFlashButton4 = (RewardFlashButton) findCachedView(R.id.actionButton);
            Intrinsics.checkExpressionValueIsNotNull(rewardFlashButton4, "actionButton");
            rewardFlashButton4.setVisibility(View.VISIBLE);
        }
        ((RewardFlashButton) findCachedView(R.id.actionButton)).startFlash();
    }

    /**
     * The current express ad: replaced by each loadExpressAd call, then released and set to null
     * in onDestroy.
     */
    ExpressAdWrapperView adView;

    /**
     * Kept so onDestroy can cancel the endlessly repeating rotation.
     */
    private ObjectAnimator coinBgAnimator;

    /**
     * Builds a new ExpressAdWrapperView for the given placement and sets its layout ids,
     * background and listener. It then asks it to prepare, puts it alone in adContainer and
     * switches it to show an ad.
     */
    private void loadExpressAd(String entrance) {
        // The analytics events use the entrance field, not this method's parameter. The parameter
        // shadows the field and only names the placement passed to ExpressAdWrapperView.
        AnalyticsEvents.logEvent("Ad_Express_Chance", "Entrance", this.entrance);
        AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_express_chance");
        this.adView = new ExpressAdWrapperView((Context) this, entrance);
        ExpressAdWrapperView expressAdWrapperView2 = this.adView;
        if (expressAdWrapperView2 != null) {
            expressAdWrapperView2.setCustomLayout(new NativeViewIds(R.layout.acb_expressad_big_native_layout).setMediaId(R.id.ad_subtitle).setTitleId(R.id.ad_title).setDefaultIcon().setBodyId(com.eldaro.R.id.ad_call_to_action).setPrivacyId(R.id.ad_cover_img).setCtaId(R.id.ad_conner));
        }
        ExpressAdWrapperView expressAdWrapperView3 = this.adView;
        if (expressAdWrapperView3 != null) {
            expressAdWrapperView3.setAutoSwitchAd(0);
        }
        ExpressAdWrapperView expressAdWrapperView4 = this.adView;
        if (expressAdWrapperView4 != null) {
            expressAdWrapperView4.setBackgroundColor(ContextCompat.getColor((Context) this, R.color.transparent_background));
        }
        ExpressAdWrapperView expressAdWrapperView5 = this.adView;
        if (expressAdWrapperView5 != null) {
            // The listener logs views and clicks under the intent's entrance.
            expressAdWrapperView5.setExpressAdViewListener((ExpressAdWrapperView.ExpressAdListener) new ExpressAdWrapperView.ExpressAdListener() {
                @Override
                public void onAdShown() {
                    // On each shown ad, the ad_call_to_action button is found through this
                    // activity's view cache and set flashing, so that id must be in the activity's
                    // hierarchy once the ad is attached.
                    AnalyticsEvents.logEvent("Ad_Express_Viewed", "Entrance", ReceiveResultActivity.this.entrance);
                    AutopilotEvents.logAppEvent("express_show");
                    AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_express_viewed");
                    ((RewardFlashButton) ReceiveResultActivity.this.findCachedView(R.id.ad_call_to_action)).startFlash();
                }

                @Override
                public void onAdClicked() {
                    ExpressAdWrapperView expressAdWrapperView = ReceiveResultActivity.this.adView;
                    if (expressAdWrapperView != null) {
                        // switchAd is called before the click events are logged.
                        expressAdWrapperView.switchAd();
                    }
                    AnalyticsEvents.logEvent("Ad_Express_Clicked", "Entrance", ReceiveResultActivity.this.entrance);
                    AutopilotEvents.logAppEvent("express_click");
                    AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_express_clicked");
                }
            });
        }
        ExpressAdWrapperView expressAdWrapperView6 = this.adView;
        if (expressAdWrapperView6 != null) {
            // The prepare callback only logs. A non-null error goes to the log under tag and to
            // Ad_Express_Failed with its message, while a null error and the CPM price are
            // ignored.
            expressAdWrapperView6.prepareAd((ExpressAdView.PrepareCallback) new ExpressAdView.PrepareCallback() {
                @Override
                public void onAdLoaded(ExpressAdView acbExpressAdView, ErrorResult acbError) {
                    Intrinsics.checkParameterIsNotNull(acbExpressAdView, "acbExpressAdView");
                    if (acbError != null) {
                        Logger.log(tag, "acb Error = " + acbError.getErrorMessage());
                        AnalyticsEvents.logEvent("Ad_Express_Failed", "Reason", acbError.getErrorMessage());
                    }
                }

                @Override
                public void onCpmReady(ExpressAdView acbExpressAdView, float cpmPrice) {
                    Intrinsics.checkParameterIsNotNull(acbExpressAdView, "acbExpressAdView");
                }
            });
        }
        // The container is made visible and emptied before the new wrapper is added, so a second
        // call replaces the earlier ad view instead of stacking. -2 by -2 is WRAP_CONTENT in both
        // directions.
        FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.adContainer);
        Intrinsics.checkExpressionValueIsNotNull(frameLayout, "adContainer");
        frameLayout.setVisibility(View.VISIBLE);
        ((FrameLayout) findCachedView(R.id.adContainer)).removeAllViews();
        ((FrameLayout) findCachedView(R.id.adContainer)).addView((View) this.adView, -2, -2);
        ExpressAdWrapperView expressAdWrapperView7 = this.adView;
        if (expressAdWrapperView7 != null) {
            // switchAd runs only after the wrapper is attached to the container.
            expressAdWrapperView7.switchAd();
        }
    }

    /**
     * Logs the clicked event for the action id in the activity's intent, with the same id mapping
     * as the viewed events in onCreate; ids outside it log nothing.
     */
    public static final void reportRewardClick(ReceiveResultActivity activity) {
        int i = activity.getIntent().getIntExtra("EXTRA_KEY_ACTION_ID", -1);
        if (i != 16) {
            if (i != 52) {
                if (i != 104) {
                    if (i != 100) {
                        if (i == 101) {
                            AnalyticsEvents.logEvent("WalkStatus_CoinReward_RewardButton_Clicked", "Origin", "SurprisePacket");
                        }
                    } else {
                        AnalyticsEvents.logEvent("WalkStatus_CoinReward_RewardButton_Clicked", "Origin", "RandomCoin");
                    }
                } else {
                    AnalyticsEvents.logEvent(" WalkStatus_OnTime_RewardButton_Clicked");
                }
            } else {
                AnalyticsEvents.logEvent("DailyTask_TaskReward_RewardButton_Clicked", "Origin", "TimeTask30m");
            }
        } else {
            AnalyticsEvents.logEvent("DailyTask_TaskReward_RewardButton_Clicked", "Origin", "Signin");
        }
    }

    /**
     * Releases the ad's children, then the ad itself, then clears the field and the container. It
     * then cancels the endless rotation, sets the new-user duty reward data to null and stops both
     * flashing buttons.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ExpressAdWrapperView expressAdWrapperView = this.adView;
        if (expressAdWrapperView != null) {
            expressAdWrapperView.removeAllViews();
        }
        ExpressAdWrapperView expressAdWrapperView2 = this.adView;
        if (expressAdWrapperView2 != null) {
            expressAdWrapperView2.destroy();
        }
        this.adView = null;
        FrameLayout adContainer = (FrameLayout) findCachedView(R.id.adContainer);
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        // Null only when onCreate returned early on zero coins, before the animator was made.
        if (coinBgAnimator != null) {
            coinBgAnimator.cancel();
        }
        MyViewModel myViewModel = MyViewModel.getInstance();
        if (myViewModel != null) {
            ObservableData<Task> taskData = myViewModel.getNewUserDutyReward();
            if (taskData != null) {
                taskData.setValue(null);
            }
        }
        RewardFlashButton rewardFlashButton = (RewardFlashButton) findCachedView(R.id.actionButton);
        if (rewardFlashButton != null) {
            rewardFlashButton.stopFlash();
        }
        RewardFlashButton rewardFlashButton2 = (RewardFlashButton) findCachedView(R.id.ad_call_to_action);
        if (rewardFlashButton2 != null) {
            rewardFlashButton2.stopFlash();
        }
    }
}
