/*
 * Builds the prize wheel screen as a full-screen FrameLayout. It loads wheel data over HTTP behind
 * a loading overlay and animates coin and cash counters toward target values. A successful
 * response writes coins and spin counts into the shared PrizeWheelState holder, sets targets and
 * calls refreshCoinUI. Spin results arrive through spinListener, which re-reads the holder and
 * then opens a reward activity or a dialog depending on the reward type. Touches are swallowed
 * while the spin view is spinning.
 */
package com.bridazo.test.module.prizewheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.R;
import com.bridazo.test.module.bytepower.gold.ui.TaskRewardActivity;
import com.bridazo.test.module.prizewheel.view.AnnouncementView;
import com.bridazo.test.module.prizewheel.view.ScrollRunnable;
import com.bridazo.test.module.prizewheel.view.PrizeSpinView;
import com.bridazo.test.module.prizewheel.view.dialog.NoAdDialog;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.ApiHelper;
import com.weldeza.sports.ads.ExpressAdManager;
import com.weldeza.sports.ads.HttpConstants.HttpMethod;
import com.weldeza.sports.ads.HttpTask;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.LottieOverlay;
import com.weldeza.sports.ads.LottieOverlayClickListener;
import com.weldeza.sports.ads.ThousandsSeparatorFormatter;
import com.weldeza.sports.ads.OnCompleteCallback;
import com.weldeza.sports.ads.PrizeWheelState;
import com.weldeza.sports.ads.PrizeWheelTaskAgency;
import com.weldeza.sports.ads.PrizeWheelInfoResponseListener;
import com.weldeza.sports.ads.PrizeWheelTaskAgency.InfoCallback;
import com.weldeza.sports.ads.PrizeWheelTaskAgency.PrizeWheelInfo;
import com.weldeza.sports.ads.PrizeWheelTaskAgency.PrizeWheelReward;
import com.weldeza.sports.ads.ResultListener;

import java.util.Locale;

public class PrizeWheelLayout extends FrameLayout {
    private static final String TAG = "LotteryWheelLayoutLog";

    /**
     * Overlay shown while wheel data loads. While its isShowing is true, refreshCoinUI returns
     * without animating. Its completion callback calls startLoadingData again.
     */
    LottieOverlay loadingHelper;
    /**
     * Dialog most recently shown for a type 2 reward. Its back-reference to this layout is cleared
     * before it is replaced.
     */
    NoAdDialog noAdDialog;
    public PrizeSpinView spinView;
    /**
     * Remaining spin count from the last successful response, passed to the spin view. It starts
     * at 0, so the first call to getUserInfo sets zero times until data arrives.
     */
    int spinPosition;
    private ImageView bottomWindView;
    private View wheelSpaceView;
    private AnnouncementView announcementView;


    private TextView coinText;


    private TextView withdrawalCashText;


    private Thread workerThread;
    /**
     * Callback registered on the spin view in onFinishInflate. Its reward handler refreshes the
     * counters before it branches on the reward type.
     */
    private ResultListener spinListener = new ResultListener() {

        @Override
        public void onIndexSelected(int indexSelected) {
            setTargetCoins(indexSelected);
        }

        @Override
        public void onRewardResult(PrizeWheelReward reward) {
            Logger.d(TAG, "onSpinEnd");


            Logger.d(TAG, "refreshCoinsAndPlayTimes()");
            // After a spin, coins and remaining times are re-read from the shared PrizeWheelState
            // state, not taken from the reward.
            setTargetCoins(PrizeWheelState.Holder.getInstance().coinValue);
            refreshCoinUI();
            if (spinView != null) {
                spinView.setRemainingTimes(PrizeWheelState.Holder.getInstance().remainingTimes);
            }
            if (reward != null) {
                if (reward.rewardType==1){
                            Intent intent = new Intent(getContext(), TaskRewardActivity.class);
                            intent.putExtra("EXTRA_KEY_REWARD_COINS", reward.rewardValue);
                            intent.putExtra("EXTRA_KEY_CURRENT_COINS",reward.coinValue);
                            // The multiplier flag is true only for a positive rewardMultiple. For
                            // example, 0 gives false and 2 gives true.
                            intent.putExtra("EXTRA_KEY_MULTI_AVAILABLE",reward.rewardMultiple<=0?false:true);
                            intent.putExtra("EXTRA_KEY_EVENT_ID", reward.eventId);
                            intent.putExtra("EXTRA_KEY_EVENT_TYPE", 5);
                            intent.putExtra("EXTRA_KEY_GOLD_COIN_ORIGIN_EVENT_NAME", "lotterywheel");
                            // With CLEAR_TOP and SINGLE_TOP, a TaskRewardActivity already running
                            // in the task is reused and gets onNewIntent instead of a new instance
                            // being stacked.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            getContext().startActivity(intent);
                            AnalyticsEvents.logEvent("Wheel_RewardDialogue_Viewed");

                }else if (reward.rewardType==2){
                    // Detaches the previous dialog, so only the newest one points back at this
                    // layout.
                    if (noAdDialog!=null){
                        noAdDialog.prizeWheelLayout = null;
                    }
                    noAdDialog = new NoAdDialog();
                    noAdDialog.prizeWheelLayout = PrizeWheelLayout.this;
                    // The cast requires the view's context to be an Activity, otherwise it throws
                    // ClassCastException.
                    Activity activity = (Activity) getContext();
                    android.app.DialogFragment dialogFragment = noAdDialog;
                    if (activity != null && !activity.isFinishing()) {
                        // isDestroyed exists only from API 17, so older versions rely on the
                        // isFinishing check alone. Returning here skips showing the dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                            return;
                        }
                        dialogFragment.show(activity.getFragmentManager().beginTransaction(),"dialog_fragment");
                    }
                }
            }

        }
    };
    /**
     * Displayed values are updated on every animation frame. A new animation therefore starts from
     * wherever the last one reached, not from the old target.
     */
    private int displayedCoins = 0;
    private int targetCoins = 0;
    private float displayedCash = 0.0f;
    private float targetCash = 0.0f;

    /**
     * Read from attribute index 0 of LotteryLayoutStyle. When true, the top views are shifted down
     * by the status bar height.
     */
    private boolean statusBarAdjust;


    /**
     * Re-reads coins from the shared holder and animates toward them. It is public so other code
     * can post or run it.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            setTargetCoins(PrizeWheelState.Holder.getInstance().coinValue);
            refreshCoinUI();
        }
    };

    public PrizeWheelLayout(Context context) {
        this(context, null);
    }

    public PrizeWheelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrizeWheelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // If reading the attribute throws, statusBarAdjust stays false. The TypedArray is recycled
        // in every case.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LotteryLayoutStyle, 0, 0);
        try {
            statusBarAdjust = a.getBoolean(0, false);
        } catch (Exception ignored) {

        } finally {
            a.recycle();
        }

        Logger.d(TAG, "init()");
        setBackgroundResource(R.drawable.img_bigwheel_main_bg);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Children are inflated here, but the fields that point at them are only set in
        // onFinishInflate, so they are null until that runs.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_lottery, this);
        loadingHelper = new LottieOverlay(new OnCompleteCallback() {
            @Override
            public void onComplete() {
                startLoadingData();
            }
        });
        // Preloads an express ad for the given key ahead of reward flows.
        ExpressAdManager.preload("BytePowerReward");

    }

    /**
     * Looks up the system dimen by name. A missing resource yields id 0 and the method returns 0,
     * which leaves the top views unshifted.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // Places the spin view midway between the wheel space and the top part of the bottom image,
    // but never above the wheel space.
    private void resetLotteryY() {
        Logger.d(TAG, "resetLotteryY()");
        // getWidth is an int, so the halving is integer division before widening to float. For
        // example, width 601 gives 300.
        float space = spinView.getWidth() / 2;
        // The candidate Y is the midpoint between the wheel space top and a point 0.31034482 of
        // the bottom image's height below that image's top, minus half the spin width. For
        // example, wheel Y 100, bottom Y 900, height 290 and space 300 give (100+900+90)/2-300 =
        // 245. That is not below 100, so 245 is used. With space 500 it would be 45, so the
        // fallback branch runs.
        if ((wheelSpaceView.getY() + bottomWindView.getY() + bottomWindView.getHeight() * 0.31034482f) / 2 - space <
                wheelSpaceView.getY()) {
            // The fallback puts the spin view half the text container's height below the wheel
            // space top.
            spinView.setY(wheelSpaceView.getY() + findViewById(R.id.ll_text_container).getHeight() / 2);
        } else {
            spinView.setY((wheelSpaceView.getY() + bottomWindView.getY() +
                    bottomWindView.getHeight() * 0.31034482f) / 2 - space);
        }
    }

    // Coins are shown alongside their cash value.
    final void setTargetCoins(int coins) {
        // Only sets targets, and callers follow with refreshCoinUI to animate. Cash is coins
        // divided by TARGET_COIN in float arithmetic. A TARGET_COIN of 0 yields Infinity, or NaN
        // for 0 coins, rather than an exception.
        targetCoins = coins;
        targetCash = coins*1.0f/PrizeWheelState.Holder.getInstance().TARGET_COIN;
    }

    private void startLoadingData() {
        Logger.d(TAG, "startLoadingData()");
        // show reports whether loading should proceed, and only then is the request sent.
        boolean shouldLoadingData = loadingHelper.show((ViewGroup) findViewById(R.id.loading_container));
        if (shouldLoadingData) {
            getUserInfo();
        }
    }

    final void refreshCoinUI() {
        Logger.d(TAG, "refreshCoinUI()");
        // While the overlay shows, the targets are kept, so the next call after hiding animates to
        // them.
        if (loadingHelper.isShowing) {
            return;
        }
        // Coins and cash animate over the same 1200 ms so they finish together.
        final ValueAnimator animator = ValueAnimator.ofInt(displayedCoins, targetCoins);
        animator.setDuration(1200L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int anim = (Integer) valueAnimator.getAnimatedValue();
                coinText.setText(ThousandsSeparatorFormatter.formatWithCommas(anim));
                displayedCoins = anim;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Reads targetCoins when the animation ends, so the final text reflects any target
                // set during the animation.
                coinText.setText("" + ThousandsSeparatorFormatter.formatWithCommas(targetCoins));
            }
        });

        final ValueAnimator cashAnimator = ValueAnimator.ofFloat(displayedCash, targetCash);
        cashAnimator.setDuration(1200L);
        cashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float anim = (Float) valueAnimator.getAnimatedValue();
                // Truncates to two decimals instead of rounding. For example, 1.239 becomes
                // (int)123.9 = 123, then 1.23. An exact 0 shows "0". Locale.CHINA gives a dot as
                // decimal separator.
                String ss = anim == 0 ?"0":String.format(Locale.CHINA, "%.2f",
                        (int)(anim*100)/100f);
                SpannableString spannable = new SpannableString(ss);
                withdrawalCashText.setText(spannable);
                displayedCash = anim;
            }
        });
        cashAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        // Both animators are started from one posted runnable on the view's message queue, so they
        // begin in the same pass.
        post(new Runnable() {
            @Override
            public void run() {
                animator.start();
                cashAnimator.start();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.d(TAG, "dispatchTouchEvent()");
        // Returning true consumes every touch event without passing it to children while the wheel
        // spins.
        if (spinView.spinning) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d(TAG, "onAttachedToWindow()");
        // Starts announcement scrolling after two seconds. onDetachedFromWindow removes every
        // pending callback on that handler.
        announcementView.scrollHandler.postDelayed(new ScrollRunnable(announcementView), 2000L);
        // Window changes apply only when hosted by PrizeWheelActivity: a transparent status bar
        // with content laid out behind it.
        if (getContext() instanceof PrizeWheelActivity) {
            Activity activity = (Activity) getContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // The flags are OR-ed onto the existing window attributes, so flags already set
                // are kept.
                window.getAttributes().systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            View decorView = activity.findViewById(android.R.id.content);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d(TAG, "onDetachedFromWindow()");
        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }

        announcementView.scrollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.d(TAG, "onFinishInflate()");
        bottomWindView = (ImageView) findViewById(R.id.iv_bottom_wind);
        wheelSpaceView = findViewById(R.id.sp_wheel_space);
        announcementView = (AnnouncementView) findViewById(R.id.announcement_view);
        spinView = (PrizeSpinView) findViewById(R.id.lottery_spin_view);
        // The callback is set before the button is bound so spin results reach spinListener.
        spinView.setCallback(spinListener);
        spinView.bindSpinButton();
        coinText = (TextView) findViewById(R.id.tv_current_coin);
        withdrawalCashText = (TextView) findViewById(R.id.current_withdrawal_cash);
        if (statusBarAdjust) {
            // Shifts the top views down by the status bar height, or by 0 if the dimen is not
            // found.
            findViewById(R.id.ll_top_views).setTranslationY(getStatusBarHeight());
        }
        // Loading starts as soon as the children are found. resetLotteryY then runs with sizes
        // that may still be 0 before layout. With all zeros it sets Y to 0.
        startLoadingData();
        resetLotteryY();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Logger.d(TAG, "onWindowFocusChanged()");
        // Gaining focus happens after layout, so measured sizes are available for positioning.
        if (hasWindowFocus) {
            resetLotteryY();
        }
    }

    /**
     * Sends a GET to the base URL plus "/prizewheel" with headers from ApiHelper. The response
     * reaches the callback below through PrizeWheelInfoResponseListener.
     */
    public void getUserInfo() {
        Logger.d(TAG, "getUserInfo()");
        Logger.d(TAG, "requestLotteryInfo()");
        PrizeWheelTaskAgency manager = PrizeWheelTaskAgency.InstanceHolder.getInstance();
        InfoCallback callback = new InfoCallback() {
            @Override
            public void onSuccess(PrizeWheelInfo entity) {
                try {
                    // Any exception from hiding the overlay is printed, so the state updates below
                    // still run.
                    loadingHelper.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These values go into the shared PrizeWheelState holder, which the spin callbacks
                // and refreshTask read later.
                PrizeWheelState.Holder.getInstance().coinValue = entity.coinValue;
                PrizeWheelState.Holder.getInstance().remainingTimes = entity.times;
                PrizeWheelState.Holder.getInstance().needToWatchAdVideoTimes = entity.needToWatchAdVideoTimes;
                PrizeWheelState.Holder.getInstance().dailyMaxTimes = entity.dailyMaxTimes;
                setTargetCoins(entity.coinValue);
                refreshCoinUI();
                spinPosition = entity.times;
                if (spinView != null) {
                    // Binds the spin button again and passes the fresh spin count.
                    spinView.bindSpinButton();
                    spinView.setRemainingTimes(spinPosition);
                }
            }

            @Override
            public void onFail() {
                // The overlay is hidden first, then the network error view is shown in the loading
                // container.
                loadingHelper.hide();
                // Shows the network error view in the loading container, once.
                LottieOverlay overlay = loadingHelper;
                ViewGroup container = (ViewGroup) findViewById(R.id.loading_container);
                // The removeOnClick flag keeps the error view from being added twice. The view is
                // inflated once with attachToRoot false and reused afterwards.
                if (!overlay.removeOnClick) {
                    overlay.removeOnClick = true;
                    if (overlay.container == null) {
                        overlay.container = (ViewGroup) LayoutInflater.from(container.getContext())
                                .inflate(R.layout.layout_network_error, container, false);
                        overlay.container.setOnClickListener(new LottieOverlayClickListener(overlay));
                    }
                    if (overlay.enabled) {
                        // Clears the overlay's enabled flag before the error view is added.
                        overlay.enabled = false;
                    }
                    container.addView(overlay.container);
                }
            }
        };

        String url = ApiHelper.getBaseUrl() + "/prizewheel";
        // Strips every space from the assembled URL.
        url = url.replace(" ", "");
        HttpTask task = new HttpTask(url, HttpMethod.GET);
        task.addHeaders(ApiHelper.buildHeaders());
        Logger.d("PrizeWheelTaskAgency", "query: " + url);
        task.setResponseListener(new PrizeWheelInfoResponseListener(manager, callback));
        // runAsync returns before the response arrives, so the lines below use the previous
        // spinPosition. The success callback then updates the count again.
        task.runAsync();
        if (spinView!=null){
            spinView.bindSpinButton();
            spinView.setRemainingTimes(spinPosition);
        }
    }
}
