/*
 * Pull-to-refresh header that shows a rocket, its shadow and a FlyLineView. setScale sizes the
 * rocket, and while pulling is true it also fades and scales the shadow; an exact scale of 1.0
 * starts the bounce. The bounce starts the fly lines and loops through the Handler, replaying a
 * 600 ms bounce for as long as refreshing stays true. After stopRefreshing clears that flag, the
 * next loop message flies the rocket and shadow off the top. It then hides them and resets pulling
 * and initialScale for the next pull.
 */
package com.bridazo.test.module.dailynews.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridazo.test.R;

/**
 * 类描述：下拉刷新头部视图
 */
public class RefreshViewHeader extends LinearLayout {
    /**
     * Shared by the bounce animators and the loop's resend delay, so each bounce follows the last
     * with no gap.
     */
    private static long duration = 600;
    ImageView rocket;
    ImageView rocketShadow;

    private ObjectAnimator bounceAnimator;
    private ObjectAnimator shadowBounceAnimator;
    private FlyLineView flyLineView;
    boolean pulling = false;
    boolean refreshing;
    double initialScale;

    public RefreshViewHeader(Context context) {
        super(context);
        initViews(context);
    }

    public RefreshViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressWarnings("unused")
    public RefreshViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.refreshview_header, this);
        rocket = findViewById(R.id.header_rocket);
        rocketShadow = findViewById(R.id.header_rocket_shadow);
        flyLineView = findViewById(R.id.fly_line);
    }

    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Needs startBounce to have built both bounce animators first; each message
                // replays them and queues the next one.
                if (RefreshViewHeader.this.refreshing) {
                    RefreshViewHeader.this.bounceAnimator.start();
                    RefreshViewHeader.this.shadowBounceAnimator.start();
                    RefreshViewHeader.this.handler.sendEmptyMessageDelayed(0, RefreshViewHeader.duration);
                    return;
                }
                // Both views rise 300 px together, speeding up through 600 ms.
                ObjectAnimator rocketTranslate = ObjectAnimator.ofFloat(RefreshViewHeader.this.rocket, "translationY", new float[]{0.0f, -300.0f});
                ObjectAnimator shadowTranslate = ObjectAnimator.ofFloat(RefreshViewHeader.this.rocketShadow, "translationY", new float[]{0.0f, -300.0f});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(rocketTranslate, shadowTranslate);
                animatorSet.setInterpolator(new AccelerateInterpolator());
                animatorSet.setDuration(600);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        // Translation returns to zero so a later show starts from the resting
                        // position.
                        RefreshViewHeader.this.rocket.setTranslationY(0.0f);
                        RefreshViewHeader.this.rocket.setVisibility(GONE);
                        RefreshViewHeader.this.rocketShadow.setTranslationY(0.0f);
                        RefreshViewHeader.this.rocketShadow.setVisibility(GONE);
                        RefreshViewHeader.this.pulling = false;
                        // Zero marks initialScale as unset, so the next pull records a fresh
                        // starting scale.
                        RefreshViewHeader.this.initialScale = 0.0;
                    }
                });
                animatorSet.start();
            }
        }
    };

    public int getHeaderHeight() {
        // Zero until the header has been measured.
        return getMeasuredHeight();
    }

    public final void stopRefreshing() {
        // The bounce loop is not cancelled here; it sees refreshing false on its next message, up
        // to 600 ms later, and then launches the rocket.
        flyLineView.stop();
        this.refreshing = false;
    }

    public final void setScale(double scale) {
        this.rocket.setScaleX((float) scale);
        this.rocket.setScaleY((float) scale);
        if (this.pulling) {
            double relativeScale = scale - 1.0d;
            // The first scale seen while pulling becomes the reference for the shadow fade.
            if (this.initialScale == 0.0d) {
                this.initialScale = scale;
            }
            // With initialScale 1.5, scale 1.5 gives alpha 1 - 0.5/0.5 = 0, scale 1.25 gives 0.5,
            // and scale 1.0 gives 1, so the shadow fades in as the rocket shrinks to normal size.
            this.rocketShadow.setAlpha((float) (1.0d - relativeScale / (this.initialScale - 1.0d)));
            this.rocketShadow.setScaleX((float) scale);
            this.rocketShadow.setScaleY((float) scale);
            // Exact equality, so the bounce starts only when the caller passes exactly 1.0.
            if (scale == 1.0d) {
                startBounce();
            }
        }
    }

    private void startBounce() {
        // Each bounce drops 30 px and returns.
        this.bounceAnimator = ObjectAnimator.ofFloat(this.rocket, "translationY", new float[]{0.0f, 30.0f, 0.0f});
        this.shadowBounceAnimator = ObjectAnimator.ofFloat(this.rocketShadow, "translationY", new float[]{0.0f, 30.0f, 0.0f});
        this.bounceAnimator.setInterpolator(new LinearInterpolator());
        this.bounceAnimator.setDuration(duration);
        this.shadowBounceAnimator.setInterpolator(new LinearInterpolator());
        this.shadowBounceAnimator.setDuration(duration);
        this.flyLineView.start();
        // Message 0 is handled right away and starts the bounce loop.
        this.handler.sendEmptyMessage(0);
    }
}
