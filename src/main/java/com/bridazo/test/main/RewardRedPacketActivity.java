/*
 * Shows a new-user reward red packet screen that starts with a guide image and hidden reward
 * labels. Tapping open swaps in the content image, reveals the reward amount of 5000 and shows a
 * login button that starts the WeChat login screen. Separately, it observes the shared view
 * model's new-user reward task. Each change hands the task to the packet button, executes it when
 * its reward count is positive, and finishes the activity. Views are looked up once through an
 * id-keyed cache, and back presses are ignored, so only the close button or a reward update leaves
 * the screen, without a transition animation.
 */
package com.bridazo.test.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.bridazo.test.model.MyViewModel;
import com.bridazo.test.module.account.LoginByWeChatActivity;
import com.bridazo.test.view.NewUserButton;
import com.bridazo.test.view.TypefaceTextView;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.ObservableData;
import com.weldeza.sports.ads.Observer;
import com.weldeza.sports.ads.StatusBarUtils;
import com.weldeza.sports.ads.Task;

import java.util.HashMap;

public final class RewardRedPacketActivity extends HSAppCompatActivity {
    private final String TAG = "RewardRedPacketActivity";
    /**
     * Created lazily by findCachedView and maps a view id to the View found. A null result is
     * stored too, but it reads back as a miss, so that id is looked up again on the next call.
     */
    private HashMap viewCache;
    /**
     * Starts at 0 and is set to 5000 in onCreate. The open button shows it as text, and it is not
     * taken from the observed task.
     */
    private Integer rewardAmount = 0;

    public static final Integer getRewardAmount(RewardRedPacketActivity activity) {
        return activity.rewardAmount;
    }

    /**
     * Fades the progress container over 500 ms. Hiding runs alpha 1 to 0 and lets
     * HideProgressListener set GONE at the end, and it is skipped if the container is already
     * GONE. Showing sets VISIBLE and fades 0 to 1, and it is skipped if the container is already
     * VISIBLE.
     */
    public static final void setProgressBarVisible(RewardRedPacketActivity activity, boolean visible) {
        if (!visible) {
            FrameLayout progressBarContainer = (FrameLayout) activity.findCachedView(R.id.progressBarContainer);
            if (progressBarContainer.getVisibility() != View.GONE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat((FrameLayout) activity.findCachedView(R.id.progressBarContainer), "alpha", 1f, 0f);
                animator.setDuration(500);
                animator.addListener((Animator.AnimatorListener) new HideProgressListener(activity));
                animator.start();
                return;
            }
        }
        if (visible) {
            FrameLayout progressBarContainer = (FrameLayout) activity.findCachedView(R.id.progressBarContainer);
            if (progressBarContainer.getVisibility() != View.VISIBLE) {
                FrameLayout progressBarContainer2 = (FrameLayout) activity.findCachedView(R.id.progressBarContainer);
                // The container must be VISIBLE before the fade-in starts, or the alpha change
                // would not be drawn.
                progressBarContainer2.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(activity.findCachedView(R.id.progressBarContainer), "alpha", 0f, 1f);
                animator.setDuration(500);
                animator.start();
            }
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // Called right after super.finish(), so closing runs with no exit animation, whether it
        // comes from the close button or from a reward update.
        overridePendingTransition(0, 0);
    }

    /**
     * Calls findViewById only on a cache miss. Callers cast the result to the widget type they
     * expect, so the id must name a view of that type.
     */
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        //noinspection Unchecked
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Empty override without super, so the system back action does nothing on this screen.
     */
    @Override
    public final void onBackPressed() {
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gold_coin_new_user_reward);
        StatusBarUtils.setTransparentStatusBar((Activity) this);
        this.rewardAmount = 5000;
        // The reward labels start INVISIBLE, which keeps their layout space, until the open button
        // makes them VISIBLE.
        TextView rewardCashTitleLabel = (TextView) findCachedView(R.id.rewardCashTitleLabel);
        rewardCashTitleLabel.setVisibility(View.INVISIBLE);
        TypefaceTextView rewardCashLabelView = (TypefaceTextView) findCachedView(R.id.rewardCashLabelView);
        rewardCashLabelView.setVisibility(View.INVISIBLE);
        TextView rewardCashUnitView = (TextView) findCachedView(R.id.rewardCashUnitView);
        rewardCashUnitView.setVisibility(View.INVISIBLE);
        ((NewUserButton) findCachedView(R.id.redPacketImageView)).setImageResource(R.drawable.gold_coin_red_packet_reward_guide);
        MyViewModel model = MyViewModel.getInstance();
        // If the model or its reward data is null, no observer is registered and only the close
        // button ends the screen.
        if (model != null) {
            ObservableData<Task> rewardTaskData = model.getNewUserDutyReward();
            if (rewardTaskData != null) {
                rewardTaskData.observe( this, new Observer() {
                    @Override

                    public final void onChanged(Object obj) {
                        Task task = (Task) obj;
                        ((NewUserButton) RewardRedPacketActivity.this.findCachedView(R.id.redPacketImageView)).setReward(task);
                        Logger.log("NewUserDuty", " reward == " + (task != null ? Integer.valueOf(task.getRewardCount()) : null));
                        // Only a non-null task with a positive reward count is executed. A null
                        // task or a count of 0 still reaches finish() below.
                        if (task != null && task.getRewardCount() > 0) {
                            Logger.log("NewUserDuty", " pay in red package");
                            task.execute();
                        }
                        RewardRedPacketActivity.this.finish();
                    }
                });
            }
        }
        RewardRedPacketActivity.this.findCachedView(R.id.openButton).setOnClickListener( new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The show call makes the container VISIBLE and starts a fade-in. The hide call
                // then finds it not GONE and starts a fade-out whose listener sets it GONE.
                RewardRedPacketActivity.setProgressBarVisible(RewardRedPacketActivity.this, true);
                RewardRedPacketActivity.setProgressBarVisible(RewardRedPacketActivity.this, false);
                ((NewUserButton) RewardRedPacketActivity.this.findCachedView(R.id.redPacketImageView)).setImageResource(R.drawable.gold_coin_red_packet_reward_content);
                TextView newUserRedPacketTitleView = (TextView) RewardRedPacketActivity.this.findCachedView(R.id.newUserRedPacketTitleView);
                newUserRedPacketTitleView.setVisibility(View.INVISIBLE);
                TextView newUserRedPacketDescView = (TextView) RewardRedPacketActivity.this.findCachedView(R.id.newUserRedPacketDescView);
                newUserRedPacketDescView.setVisibility(View.INVISIBLE);

                TextView rewardCashTitleLabel = (TextView) RewardRedPacketActivity.this.findCachedView(R.id.rewardCashTitleLabel);
                rewardCashTitleLabel.setVisibility(View.VISIBLE);
                TypefaceTextView rewardCashLabelView = (TypefaceTextView) RewardRedPacketActivity.this.findCachedView(R.id.rewardCashLabelView);
                rewardCashLabelView.setVisibility(View.VISIBLE);
                TextView rewardCashUnitView = (TextView) RewardRedPacketActivity.this.findCachedView(R.id.rewardCashUnitView);
                rewardCashUnitView.setVisibility(View.VISIBLE);
                TypefaceTextView rewardCashLabelView1 = (TypefaceTextView) RewardRedPacketActivity.this.findCachedView(R.id.rewardCashLabelView);
                // Reads rewardAmount through the static accessor, so after onCreate the label
                // reads "5000".
                rewardCashLabelView1.setText(String.valueOf(RewardRedPacketActivity.getRewardAmount(RewardRedPacketActivity.this)));
                AnalyticsEvents.logEvent("NewUserReward_OpenButton_Clicked");
                AnalyticsEvents.logEvent("NewUserRewardOpen_Viewed");
                TextView loginButton = (TextView) RewardRedPacketActivity.this.findCachedView(R.id.loginButton);
                loginButton.setVisibility(View.VISIBLE);
                ((TextView) RewardRedPacketActivity.this.findCachedView(R.id.loginButton)).setOnClickListener(new View.OnClickListener() {
                    @Override

                    public final void onClick(View view) {
                        Intent intent = new Intent((Context) RewardRedPacketActivity.this, LoginByWeChatActivity.class);
                        RewardRedPacketActivity.this.startActivity(intent);
                        AnalyticsEvents.logEvent("NewUserRewardOpen_LoginButton_Clicked");
                    }
                });
            }
        });
        ((AppCompatImageView) findCachedView(R.id.closeButton)).setOnClickListener( new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TextView rewardCashTitleLabel = (TextView) RewardRedPacketActivity.this.findCachedView(R.id.rewardCashTitleLabel);
                // The reward title is VISIBLE only after opening, so its visibility picks which
                // close event is logged.
                AnalyticsEvents.logEvent(rewardCashTitleLabel.getVisibility() == View.VISIBLE ? "NewUserRewardOpen_CloseButton_Clicked" : "NewUserReward_CloseButton_Clicked");
                RewardRedPacketActivity.this.finish();
            }
        });
        AnalyticsEvents.logEvent("NewUserReward_Viewed");
    }
}
