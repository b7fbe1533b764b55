/*
 * Full-screen host for a rewarded video ad held in the static rewardedVideoView, which must be set
 * before the activity starts, or it finishes at once. onCreate moves the view into the container,
 * wires the close button to dismiss, track and finish, and asks the view's RewardedVideoRenderer
 * to show the ad. startCountdown drives the seconds label. When it finishes it reveals the close
 * button and, if the view's redirected flag is set and no reward was granted yet, calls
 * grantReward to fire the reward tracer and onReward. Back is ignored while the close button is
 * hidden. onStop pauses the video and timer, onRestart resumes them, and onDestroy resets the view
 * and clears the static reference.
 */
package com.ad.adcaffe.adview.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.adcaffe.Model.Ad;
import com.weldeza.sports.ads.AdTracker;
import com.weldeza.sports.ads.Constants;
import com.weldeza.sports.ads.RewardedVideoRenderer;

import net.vallara.ads.R;

public class RewardedVideoActivity extends Activity {

    public Context activity;
    Handler handler = new Handler();
    /**
     * Shared between the caller and the activity. onDestroy sets it to null, so each launch needs
     * it set again, and onStop and onRestart read it without a null check.
     */
    public static RewardedVideoView rewardedVideoView = null;
    private CountDownTimer countDownTimer;
    /**
     * The last onTick value. Zero means no countdown has ticked, and that makes startCountdown
     * start a fresh timer instead of resuming.
     */
    private long remainingMillis = 0;
    /**
     * The seconds label as read in onStop, later compared by showCloseButtonTask.
     */
    private int savedTimerValue = 0;
    /**
     * Prevents two countdowns at once. It is cleared on finish, stop and destroy.
     */
    private boolean timerRunning = false;

    /**
     * While autoRewardEnabled is false, rewardGranted limits the close-button tracking call to
     * one.
     */
    boolean autoRewardEnabled = false;
    boolean rewardGranted = false;


    @Override
    public void onBackPressed() {
        // Back works only when there is no view or the close button is already visible.
        if (rewardedVideoView == null || rewardedVideoView.getCloseButton().getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardedvideo);
        activity = this;

        if (rewardedVideoView != null)
            rewardedVideoView.setActivity(this);


        FrameLayout layout = findViewById(R.id.container);
        // An ad with isadm 1 and admtype 1 starts with its close button hidden. Other ads keep the
        // button's current visibility.
        if (rewardedVideoView != null && rewardedVideoView.getAdDisplayed().isadm == 1) {
            if (rewardedVideoView.getAdDisplayed().admtype == 1) {

                rewardedVideoView.getCloseButton().setVisibility(View.GONE);
            }
        }
        if (rewardedVideoView != null) {

            rewardedVideoView.getCloseButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Listener errors are caught so that the tracking and finish() below still
                    // run.
                    try {
                        if (rewardedVideoView != null) {
                            if (rewardedVideoView.getRewardedvideoAdListener() != null) {
                                rewardedVideoView.getRewardedvideoAdListener()
                                        .onDismiss(rewardedVideoView);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                            if (!autoRewardEnabled && !rewardGranted) {
                                rewardGranted = true;
                               rewardedVideoView.getTracker().trackAdDisplayed(rewardedVideoView.getAdDisplayed());
                            }

                    finish();
                }
            });


            // A View can have only one parent, and addView throws IllegalStateException if it
            // still has one.
            if (rewardedVideoView.getParent() != null) {
                ((ViewGroup) rewardedVideoView.getParent()).removeView(rewardedVideoView);
            }
            layout.addView(rewardedVideoView);

            RewardedVideoView videoView = rewardedVideoView;
            String placementId = videoView.getmPlacementID();
            // The renderer is created lazily from the view's own context and reused on later
            // launches.
            if (videoView.renderer == null) {
                videoView.renderer = new RewardedVideoRenderer(videoView.mContext, videoView);
            }
            RewardedVideoRenderer renderer = videoView.renderer;
            renderer.showRewardedVideo(renderer.rewardedVideoView, placementId);
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onRestart() {


        // Resumes the video only if the timer had ticked and the close button is still hidden. A
        // redirected view also continues its countdown from remainingMillis.
        if (remainingMillis != 0 && rewardedVideoView.getCloseButton().getVisibility() != View.VISIBLE) {
            rewardedVideoView.resumeVideo();
        }
        if (rewardedVideoView.redirected && rewardedVideoView.getCloseButton().getVisibility() != View.VISIBLE) {
            startCountdown(remainingMillis);//continue pending timer.
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String TAG = Constants.logTag;

    }

    @Override
    protected void onStart() {
        // Schedules the close-button check 10000 ms after each start. onStop cancels it.
        handler.postDelayed(showCloseButtonTask, 10000);
        super.onStart();
    }

    @Override
    protected void onStop() {
        String TAG = Constants.logTag;



        rewardedVideoView.pasueVideo();
        if (handler != null)
            handler.removeCallbacks(showCloseButtonTask);
        try {
            // Non-numeric label text is caught and leaves the earlier saved value in place.
            savedTimerValue = Integer.parseInt(rewardedVideoView.getTimer_image().getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // remainingMillis is kept after cancel, so onRestart can resume from it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timerRunning = false;

        }


        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timerRunning = false;
        }
        if (rewardedVideoView != null) {
            // The view is reset and detached from this activity before the static reference is
            // dropped.
            rewardedVideoView.reset();
        }
        String TAG = Constants.logTag;

        if (rewardedVideoView != null)
            rewardedVideoView.setActivity(null);
        rewardedVideoView =null;
    }


    // shows the close button if the countdown hasn't moved since the activity was stopped
    Runnable showCloseButtonTask = new Runnable() {
        @Override
        public void run() {

            if (rewardedVideoView != null && rewardedVideoView.getCloseButton().getVisibility() != View.VISIBLE) {

                try {
                    // Example: the label reads "7" at stop and still "7" ten seconds after the
                    // restart, so the timer hasn't moved and the close button appears. Before any
                    // stop, savedTimerValue is 0.
                    int pendingtime = Integer.parseInt(rewardedVideoView.getTimer_image().getText().toString());
                    if (pendingtime == savedTimerValue) {
                        rewardedVideoView.getCloseButton().setVisibility(View.VISIBLE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }

        }

    };


    /**
     * The reward flag is set on the calling thread right away. The tracer, onReward and the button
     * changes are posted to the UI thread.
     */
    public final void grantReward() {

        rewardedVideoView.rewardGranted = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AdTracker tracker = rewardedVideoView.getTracker();
                Ad mAd = rewardedVideoView.getAdDisplayed();
                // The reward tracer fires only when it exists and is non-empty.
                if (mAd.videotracers != null && mAd.videotracers.rewardtracer != null && !mAd.videotracers.rewardtracer.isEmpty())
                    tracker.trackRewardTracer(mAd.videotracers.rewardtracer);

                rewardedVideoView.getRewardedvideoAdListener().onReward(rewardedVideoView);
                rewardedVideoView.getCloseButton().setVisibility(View.VISIBLE);
                rewardedVideoView.getTimer_image().setVisibility(View.GONE);


            }
        });
    }

    /** The page asked for its close button. */
    public final void setCloseButtonVisible() {
        // Touches views directly, so it must run on the UI thread, unlike grantReward and
        // startCountdown, which post themselves.
        rewardedVideoView.getCloseButton().setVisibility(View.VISIBLE);
        rewardedVideoView.getTimer_image().setVisibility(View.GONE);
    }

    /**
     * A fresh start with millis 30000 shows "30" and ticks once per second, recording
     * remainingMillis. A resume with remainingMillis 12400 runs a 13400 ms timer, one second
     * longer than what was left.
     */
    public final void startCountdown(final long millis) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // A call made while a countdown is running is ignored, along with its millis.
                if (timerRunning)
                    return;
                timerRunning = true;
                rewardedVideoView.getCloseButton().setVisibility(View.GONE);
                rewardedVideoView.getTimer_image().setVisibility(View.VISIBLE);

                rewardedVideoView.getTimer_image().setText(millis / 1000 + "");

                new StringBuilder().append("on timer start ").append(millis);
                // resume from the remaining time if a countdown was interrupted
                countDownTimer = remainingMillis == 0 ? new CountDownTimer(millis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        rewardedVideoView.getTimer_image().setText(millisUntilFinished / 1000 + "");
                        remainingMillis = millisUntilFinished;
                    }
                    @Override
                    public void onFinish() {

                        rewardedVideoView.getTimer_image().setVisibility(View.GONE);
                        rewardedVideoView.getCloseButton().setVisibility(View.VISIBLE);
                        timerRunning = false;

                        // The reward is granted only for a redirected view that has not been
                        // rewarded yet. Otherwise only the close button appears.
                        if (rewardedVideoView.redirected && !rewardedVideoView.rewardGranted) {
                            grantReward();
                        }
                    }
                }.start() : new CountDownTimer(remainingMillis + 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        rewardedVideoView.getTimer_image().setText(millisUntilFinished / 1000 + "");
                        remainingMillis = millisUntilFinished;
                    }

                    @Override
                    public void onFinish() {

                        rewardedVideoView.getTimer_image().setVisibility(View.GONE);
                        rewardedVideoView.getCloseButton().setVisibility(View.VISIBLE);
                        timerRunning = false;
                        // Same reward rule as the fresh timer, so the resumed countdown can grant
                        // the reward too.
                        if (rewardedVideoView.redirected && !rewardedVideoView.rewardGranted) {
                            grantReward();
                        }
                    }
                }.start();

            }
        });

    }


}
