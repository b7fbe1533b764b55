/*
 * Shows a prompt that offers a rewarded video, with wording and analytics chosen by the
 * EXTRA_KEY_ENTER_TYPE value in the launching intent. If the intent carries a Serializable
 * RewardAdCallback under EXTRA_KEY_REWARD_AD_REQUESTER, the watch button hands that callback's
 * flow to RewardVideoLauncher.launchFromActivity and closes at once. Otherwise this activity loads
 * and shows the ad itself, and on reward it sets result -1 and finishes. The close button always
 * finishes without setting a result. onStart logs a page-viewed event for the two known entry
 * types.
 */
package com.bridazo.test.main.goldcoin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.AutopilotEvents;
import com.weldeza.sports.ads.AnalyticsEvents;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import com.weldeza.sports.ads.MultiRewardDuty;
import com.weldeza.sports.ads.RewardVideoLauncher;
import com.weldeza.sports.ads.StatusBarUtils;

public final class PromptWatchRewardActivity extends HSAppCompatActivity {

    /**
     * Companion holds no state; its byte constructor only delegates to the private one.
     */
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Key under which the entry type string is read; the next two constants are values compared
     * against it, not keys.
     */
    static final String EXTRA_KEY_ENTER_TYPE = "EXTRA_KEY_ENTER_TYPE";
    static final String EXTRA_KEY_EXCHANGE_STEP = "EXTRA_KEY_EXCHANGE_STEP";
    static final String EXTRA_KEY_CASH_OUT = "EXTRA_KEY_CASH_OUT";
    /**
     * The value stored under this key must be a RewardVideoLauncher.RewardAdCallback, or the cast
     * below throws ClassCastException.
     */
    private static final String EXTRA_KEY_REWARD_AD_REQUESTER = "EXTRA_KEY_REWARD_AD_REQUESTER";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_check);
        StatusBarUtils.setTransparentStatusBar(this);
        Intent intent = getIntent();
        // EXCHANGE_STEP is non-null, so a missing intent, extras bundle or key never matches and
        // the layout keeps its default text.
        if (TextUtils.equals(intent != null && intent.getExtras() != null ? intent.getExtras().getString(EXTRA_KEY_ENTER_TYPE) : null, EXTRA_KEY_EXCHANGE_STEP)) {
            TextView close = findViewById(R.id.close);
            // Kotlin's Intrinsics check throws if the layout has no view with this id.
            Intrinsics.checkExpressionValueIsNotNull(close, "close");
            close.setText(getText(R.string.step_refuse));
            TextView watchRewardVideo = findViewById(R.id.watchRewardVideo);
            Intrinsics.checkExpressionValueIsNotNull(watchRewardVideo, "watchRewardVideo");
            watchRewardVideo.setText(getText(R.string.pre_check_exchange));
            AppCompatImageView coinTreasureChest = findViewById(R.id.coinTreasureChest);
            coinTreasureChest.setImageResource(R.drawable.ic_exchange_step_check);
            TextView desTitle = findViewById(R.id.desTitle);
            Intrinsics.checkExpressionValueIsNotNull(desTitle, "desTitle");
            desTitle.setText(getText(R.string.pre_check_exchange_step));
            TextView des = findViewById(R.id.des);
            Intrinsics.checkExpressionValueIsNotNull(des, "des");
            // The description is made visible only on the exchange-step screen; otherwise its
            // layout visibility stands.
            des.setVisibility(View.VISIBLE);
        }

        // The callback is wrapped in a Ref holder so the anonymous click listener below can read
        // it.
        Ref.ObjectRef<RewardVideoLauncher.RewardAdCallback> requester = new Ref.ObjectRef<>();
        requester.element = null;
        // When the extra is absent, element stays null and the click handler takes the
        // self-managed ad path.
        if (getIntent().getSerializableExtra(EXTRA_KEY_REWARD_AD_REQUESTER) != null) {
            requester.element = (RewardVideoLauncher.RewardAdCallback) getIntent().getSerializableExtra(EXTRA_KEY_REWARD_AD_REQUESTER);
        }
        // One launcher is built per onCreate and reused by every tap on the watch button.
        RewardVideoLauncher launcher = (RewardVideoLauncher.RewardAdCallback) requester.element == null ? new RewardVideoLauncher() : new RewardVideoLauncher((RewardVideoLauncher.RewardAdCallback) requester.element);
        TextView watch_reward_video = findViewById(R.id.watchRewardVideo);
        watch_reward_video.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = getIntent();
                // The entry type is read again at click time; types other than the two known ones
                // log no button event.
                if (TextUtils.equals(intent != null && intent.getExtras() != null ? intent.getExtras().getString(EXTRA_KEY_ENTER_TYPE) : null, EXTRA_KEY_EXCHANGE_STEP)) {
                    AnalyticsEvents.logEvent("WalkStatus_StepExchangeLimit_WatchAdButton_Clicked");
                } else {
                    intent = getIntent();
                    if (TextUtils.equals(intent != null && intent.getExtras() != null ? intent.getExtras().getString(EXTRA_KEY_ENTER_TYPE) : null, EXTRA_KEY_CASH_OUT)) {
                        AnalyticsEvents.logEvent("MePage_WithdrawPage_RewardVideo_WatchAdButton_Clicked");
                    }
                }
                // Without a requester, this activity drives the ad itself and receives every ad
                // callback.
                if ((RewardVideoLauncher.RewardAdCallback) requester.element == null) {
                    AnalyticsEvents.logEvent("Ad_RewardVideo_Chance", "Entrance", "WithDraw");
                    AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_chance");
                    launcher.loadAndShowAd(new RewardVideoLauncher.RewardAdCallback() {
                        @Override
                        public final void onRewarded() {
                            // -1 equals Activity.RESULT_OK, so a caller that used
                            // startActivityForResult sees success only after a reward. It is set
                            // before finish so the result reaches the caller.
                            setResult(-1);
                            finish();
                            AnalyticsEvents.logEvent("Ad_RewardVideo_Finished", "Entrance", "WithDraw");
                            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_finished");
                        }

                        @Override
                        public final void onAdFailed() {
                        }

                        @Override
                        public final void onAdClicked() {
                            AnalyticsEvents.logEvent("Ad_RewardVideo_Clicked", "Entrance", "WithDraw");
                            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_clicked");
                            AutopilotEvents.logAppEvent("ad_reward_click");
                        }

                        @Override
                        public final void onAdClosed() {
                            AnalyticsEvents.logEvent("Ad_RewardVideo_Closed", "Entrance", "WithDraw");
                            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_closed");
                        }

                        @Override
                        public final void onAdDisplayed() {
                            AnalyticsEvents.logEvent("Ad_RewardVideo_Viewed", "Entrance", "WithDraw");
                            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_viewed");
                            AutopilotEvents.logAppEvent("ad_reward_show");
                        }
                    }, (Activity) PromptWatchRewardActivity.this, "MultiReward");
                } else {
                    // The entrance label comes from MultiRewardDuty here. The activity finishes
                    // right after the hand-off without setting a result.
                    AnalyticsEvents.logEvent("Ad_RewardVideo_Chance", "Entrance", MultiRewardDuty.getEntrance());
                    launcher.launchFromActivity((HSAppCompatActivity) PromptWatchRewardActivity.this);
                    finish();
                }
            }
        });

        TextView close = findViewById(R.id.close);
        close.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = getIntent();
                if (TextUtils.equals(intent != null && intent.getExtras() != null ? intent.getExtras().getString(EXTRA_KEY_ENTER_TYPE) : null, EXTRA_KEY_EXCHANGE_STEP)) {
                    AnalyticsEvents.logEvent("WalkStatus_StepExchangeLimit_CloseButton_Clicked");
                } else {
                    intent = getIntent();
                    if (TextUtils.equals(intent != null && intent.getExtras() != null ? intent.getExtras().getString(EXTRA_KEY_ENTER_TYPE) : null, EXTRA_KEY_CASH_OUT)) {
                        AnalyticsEvents.logEvent("MePage_WithdrawPage_RewardVideo_CloseButton_Clicked");
                    }
                }
                // No result is set, so a caller waiting for a result gets the default canceled
                // code.
                finish();
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        Intent intent = getIntent();
        if (TextUtils.equals(intent != null && intent.getExtras() != null ? intent.getExtras().getString(EXTRA_KEY_ENTER_TYPE) : null, EXTRA_KEY_EXCHANGE_STEP)) {
            AnalyticsEvents.logEvent("WalkStatus_StepExchangeLimit_Page_VIewed");
        } else {
            Intent intent2 = getIntent();
            if (TextUtils.equals(intent2 != null && intent2.getExtras() != null ? intent2.getExtras().getString(EXTRA_KEY_ENTER_TYPE) : null, EXTRA_KEY_CASH_OUT)) {
                AnalyticsEvents.logEvent("MePage_WithdrawPage_RewardVideo_Page_Viewed");
            }
        }
    }

    /**
     * Holds no members beyond its constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

}
