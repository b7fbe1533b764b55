/*
 * Shows the coin-reward page: a title and image chosen by reward type, the coin amount, the user's
 * totals in coins and cash, an express banner, and a close button that appears after a short
 * countdown. When the intent allows doubling, a flashing button loads a rewarded video through
 * DoubleRewardLoadListener. Its DoubleRewardVideoListener and DoubleRewardCallback then reopen
 * this page with doubled coins. initView rebuilds the whole layout on creation and on each new
 * intent. The ad loader, the video and the banner are held in package fields shared with those
 * listeners and released in onDestroy.
 */
package com.bridazo.test.module.bytepower.gold.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.bridazo.test.view.RoundFlashButton;
import com.weldeza.sports.ads.AdConfig;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.AppSingleton;
import com.weldeza.sports.ads.ExpressAdManager;
import com.weldeza.sports.ads.ExpressAdWrapperView;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.NativeViewIds;
import com.weldeza.sports.ads.BaseRewardAd;
import com.weldeza.sports.ads.RewardAdLoaderWrapper;

import java.util.Locale;

public class TaskRewardActivity extends HSAppCompatActivity {
    /**
     * Set from the banner's reported price by RewardExpressAdPrepareCallback.
     */
    float expressAdProgress = 0;
    private ViewGroup adContainer;
    private TextView closeTimerView;
    private View closeImageView;
    /**
     * True once the entry effect has run; onNewIntent resets it so a refreshed page plays the
     * effect again.
     */
    private boolean resumed;
    private View rootLayout;
    private View contentView;
    /**
     * Steps left before the close image shows; each initView resets it to 4.
     */
    private int countdown = 4;
    /**
     * Non-null while a doubling video is loading. loadGoldCoinRewardAd uses it as a guard, and
     * DoubleRewardLoadListener clears it when loading ends.
     */
    RewardAdLoaderWrapper goldCoinAd;
    ExpressAdWrapperView expressAd;
    BaseRewardAd rewardVideoAd;
    String eventId;
    int eventType;
    /**
     * Set when the server confirms the doubling.
     */
    boolean multiRewardSuccess;
    /**
     * Set when the video closes after granting its reward; the doubled page opens once this and
     * multiRewardSuccess are both true.
     */
    boolean doubleRewardGranted;
    private View coinBackground;

    /**
     * Each message lowers countdown, redraws it, and re-posts itself one second later until it
     * reaches zero. Starting at 4 with an immediate first message, the view shows 3, 2 and 1 at 0,
     * 1 and 2 seconds, and the close image replaces it at about 3 seconds.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            countdown--;
            closeTimerView.setText(String.valueOf(countdown));
            if (countdown <= 0) {
                closeTimerView.setVisibility(View.GONE);
                closeImageView.setVisibility(View.VISIBLE);
            } else {
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Transparent system bars need API 21 calls; on older versions only the layout flags below
        // apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        // Lets the layout draw behind the status and navigation bars while keeping its insets
        // stable.
        int visibility = getWindow().getDecorView().getSystemUiVisibility() | (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        getWindow().getDecorView().setSystemUiVisibility(visibility);
        Logger.d("TaskRewardActivity", "onCreate");
        initView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("TaskRewardActivity", "onNewIntent");
        initView();
        // Cleared after initView so the next onResume replays the entry effect for the new
        // content.
        resumed = false;
    }

    private void initView() {
        Logger.d("TaskRewardActivity", "init");
        // The content view is replaced on every call, so each view reference below is looked up
        // again.
        setContentView(R.layout.activity_bytepower_reward);

        rootLayout = findViewById(R.id.root_layout);
        contentView = findViewById(R.id.content_view_group);
        adContainer = (ViewGroup) findViewById(R.id.ad_container);
        TextView titleLabel = (TextView) findViewById(R.id.title_label);
        TextView coinTextView = (TextView) findViewById(R.id.coin_text_view);
        closeImageView = findViewById(R.id.close_image_view);
        closeTimerView = (TextView) findViewById(R.id.close_timer_view);
        closeTimerView.setVisibility(View.VISIBLE);
        closeImageView.setVisibility(View.GONE);

        Intent intent = getIntent();
        eventId = intent.getStringExtra("EXTRA_KEY_EVENT_ID");
        eventType = intent.getIntExtra("EXTRA_KEY_EVENT_TYPE", 1);

        coinBackground = findViewById(R.id.coin_background);
        // Spins the coin background one full turn every six seconds, with no end.
        ObjectAnimator circleAnim = ObjectAnimator.ofFloat(coinBackground, "rotation", 360);
        circleAnim.setDuration(6000);
        circleAnim.setInterpolator(new LinearInterpolator());
        circleAnim.setRepeatCount(ValueAnimator.INFINITE);
        circleAnim.start();

        // Type 1 gives the sign-in title, 2 the doubled title, and any other value or a missing
        // extra the plain coin title.
        int type = intent.getIntExtra("EXTRA_KEY_TYPE", -1);
        // After removal, any later read of this intent gets -1 and the default title.
        intent.removeExtra("EXTRA_KEY_TYPE");
        Logger.d("TaskRewardActivity", "type = " + type);

        final AppCompatImageView coinImage = (AppCompatImageView) findViewById(R.id.coin_image);
        switch (type) {
            case 1:
                titleLabel.setText(R.string.byte_power_sign_in_success);
                coinImage.setImageResource(R.drawable.png_byte_power_check_in);
                break;
            case 2:
                titleLabel.setText(R.string.byte_power_fetch_double_coin_success);
                coinImage.setImageResource(R.drawable.png_byte_power_coins);
                break;
            default:
                titleLabel.setText(R.string.byte_power_fetch_coin_success);
                coinImage.setImageResource(R.drawable.png_byte_power_coins);
                break;
        }

        int coins = intent.getIntExtra("EXTRA_KEY_REWARD_COINS", 0);
        String showText = getString(R.string.byte_power_format_how_many_coins, coins);
        coinTextView.setText(showText);

        final RoundFlashButton actionButton = (RoundFlashButton) findViewById(R.id.action_button);
        actionButton.setVisibility(View.GONE);
        final String originEventName = intent.getStringExtra("EXTRA_KEY_GOLD_COIN_ORIGIN_EVENT_NAME");

        // Without this extra the block view stays visible and the doubling button stays hidden.
        boolean doubleAvailable = intent.getBooleanExtra("EXTRA_KEY_MULTI_AVAILABLE", false);
        final View block = findViewById(R.id.block);
        block.setVisibility(View.VISIBLE);
        if (doubleAvailable) {
            block.setVisibility(View.GONE);

            actionButton.setVisibility(View.VISIBLE);
            actionButton.setRepeatCount(50);
            actionButton.startFlash();
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsEvents.logEvent("Wheel_RewardDoubleButton_Clicked");
                    AnalyticsEvents.logEventParams("CoinsPage_DoubleDialog_Clicked", "entrance", originEventName);
                    // Repeated taps while a load is pending are ignored because of the goldCoinAd
                    // guard.
                    loadGoldCoinRewardAd();
                }
            });
            AnalyticsEvents.logEvent("Wheel_RewardDoubleButton_Viewed");
            AnalyticsEvents.logEvent("CoinsPage_DoubleDialog_Viewed", "entrance", originEventName);
        }

        // Back presses are ignored, so this image, shown when the countdown ends, is how the page
        // closes.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.logEvent("Wheel_RewardDialogue_Closed");
                finish();
            }
        });

        TextView totalCoinNum = (TextView) findViewById(R.id.total_coin_num);
        TextView totalCashNum = (TextView) findViewById(R.id.total_cash_num);
        int currentCoins = getIntent().getIntExtra("EXTRA_KEY_CURRENT_COINS", 0);
        totalCoinNum.setText(String.valueOf(currentCoins));
        // 10000 coins make one cash unit, truncated to two decimals
        int 当前现金数 = (int) (currentCoins / 10000.0f * 100);
        float 当前现金数_value = 当前现金数 / 100f;
        // Locale.CHINA keeps a dot as the decimal separator whatever the device locale is.
        totalCashNum.setText(getString(R.string.byte_power_cash_num, String.format(Locale.CHINA, "%.2f", 当前现金数_value)));

        ExpressAdManager.recordChance("BytePowerReward");

        // Posted to the main looper, so the banner is built after the current initView returns; a
        // banner left from an earlier initView is destroyed first.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                if (expressAd != null) {
                    expressAd.destroy();
                    expressAd = null;
                }
                expressAd = new ExpressAdWrapperView(TaskRewardActivity.this, "BytePowerReward");
                NativeViewIds viewIds = new NativeViewIds(R.layout.layout_reward_activity_express_ad);
                viewIds.mediaId = R.id.ad_subtitle;
                viewIds.titleId = R.id.ad_title;
                viewIds.iconId = R.id.ad_icon;
                viewIds.bodyId = R.id.ad_action;
                viewIds.privacyId = R.id.ad_primary_view;
                viewIds.ctaId = R.id.ad_conner;
                expressAd.setCustomLayout(viewIds);
                expressAd.setAutoSwitchAd(0);
                expressAd.setBackgroundColor(ContextCompat.getColor(TaskRewardActivity.this, R.color.transparent_background));
                expressAd.setExpressAdViewListener(new RewardExpressAdListener(TaskRewardActivity.this));

                expressAd.prepareAd(new RewardExpressAdPrepareCallback(TaskRewardActivity.this));
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used for both width and height.
                adContainer.addView(expressAd, -2, -2);
                expressAd.switchAd();
            }
        });

        countdown = 4;
        countdownHandler.sendEmptyMessage(0);
    }

    // Loads the rewarded video that doubles the coins; does nothing while a load is pending.
    void loadGoldCoinRewardAd() {
        if (goldCoinAd == null) {
            // DoubleRewardLoadListener hides the spinner again on either outcome.
            showCircleProgressBar(getResources().getColor(R.color.byte_power_circle_progressbar_color));
            AdConfig.activatePlacement("GoldCoin");
            goldCoinAd = AdConfig.createLoader("GoldCoin");
            goldCoinAd.load(new DoubleRewardLoadListener(this));
        }
    }

    /**
     * Builds a retry dialog with the given message. It is not cancelable, so back or an outside
     * touch won't dismiss it, and its try-again label loads a fresh video.
     */
    void showLoadVideoFailDialog(String body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View content = LayoutInflater.from(this).inflate(R.layout.dialog_byte_power_load_video_fail, null);
        TextView bodyLabel = (TextView) content.findViewById(R.id.body_label);
        bodyLabel.setText(body);

        content.findViewById(R.id.no_thanks_label).setOnClickListener(new NoThanksClickListener(this));
        content.findViewById(R.id.try_again_label).setOnClickListener(new TryAgainClickListener(this));
        builder.setCancelable(false);
        builder.setView(content);
        showDialog(builder.create());
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations turns off the closing transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Back presses do nothing, because super is not called.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Runs the entry effect only on the first resume after creation or after a new intent.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) {
            ObjectAnimator rootAlphaAnim = ObjectAnimator.ofFloat(rootLayout, "alpha", 0, 1);
            rootAlphaAnim.setInterpolator(new FastOutSlowInInterpolator());
            rootAlphaAnim.setDuration(300);

            // The content shrinks from 120% to full size over 400 ms on both axes.
            ObjectAnimator contentScaleAnimX = ObjectAnimator.ofFloat(contentView, "scaleX", 1.2f, 1.0f);
            contentScaleAnimX.setInterpolator(new FastOutSlowInInterpolator());
            contentScaleAnimX.setDuration(400);
            contentScaleAnimX.start();
            ObjectAnimator contentScaleAnimY = ObjectAnimator.ofFloat(contentView, "scaleY", 1.2f, 1.0f);
            contentScaleAnimY.setInterpolator(new FastOutSlowInInterpolator());
            contentScaleAnimY.setDuration(400);
            contentScaleAnimY.start();

            // Called once per entry effect, not on every resume.
            AppSingleton.InstanceHolder.onRewardPageShown();
        }
        resumed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (goldCoinAd != null) {
            goldCoinAd.cancel();
            goldCoinAd = null;
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.release();
            rewardVideoAd = null;
        }
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        coinBackground.clearAnimation();
    }
}
