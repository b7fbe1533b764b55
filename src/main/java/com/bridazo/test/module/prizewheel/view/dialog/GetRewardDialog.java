/*
 * Shows a full-screen reward dialog whose title is the reward amount passed in the fragment
 * arguments. The content card and the got-it button fade and grow in once the first layout is
 * done. The got-it button and the close image both dismiss the dialog. When the view is destroyed,
 * the button's flash animator and handler and this dialog's entrance animation are stopped, so no
 * callbacks run on views that are gone.
 */
package com.bridazo.test.module.prizewheel.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.R;
import com.bridazo.test.module.prizewheel.BaseFullScreenDialogFragment;
import com.bridazo.test.module.prizewheel.view.RewardFlashButton;
import com.weldeza.sports.ads.BezierInterpolator;
import com.weldeza.sports.ads.AppDensityUtils;

public class GetRewardDialog extends BaseFullScreenDialogFragment {

    private ViewGroup rootView;
    private View wrapperView;
    /**
     * Read once in onCreate and shown as the title text in onCreateView.
     */
    private int rewardAmount;

    /**
     * Package-private so the button's animating, flashAnimator and handler fields can be reset
     * directly in onDestroyView.
     */
    RewardFlashButton gotItButton;
    /**
     * Kept as a field so onDestroyView can cancel it; it stays null until the first layout
     * callback has run.
     */
    private AnimatorSet animatorSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when the key is absent, so a missing key and missing arguments
        // both give 0.
        rewardAmount = getArguments() != null ? getArguments().getInt("bundle_key_amount") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_get_reward, container, false);
        wrapperView = rootView.findViewById(R.id.dialog_wrapper);

        gotItButton = (RewardFlashButton) rootView.findViewById(R.id.btn_got_it);
        // dismissAllowingStateLoss does not throw if the host state has already been saved, so a
        // late tap is tolerated.
        gotItButton.setOnClickListener(view -> dismissAllowingStateLoss());

        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        ImageView closeButton = (ImageView) rootView.findViewById(R.id.iv_close_x);
        closeButton.setOnClickListener(view -> dismissAllowingStateLoss());

        // The bare number is shown with no formatting, for example an amount of 50 displays as
        // "50".
        titleView.setText(String.valueOf(rewardAmount));

        // Plays the entrance animation once, after the first layout pass
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so that later layout passes do not build and start
                // a second animation set.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                BezierInterpolator interpolator = new BezierInterpolator();

                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(wrapperView, View.ALPHA, 0f, 1f);
                alphaAnimator.setInterpolator(interpolator);

                // The card grows from 70% to full size while its alpha goes from 0 to 1.
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(wrapperView, "ScaleX", 0.7f, 1f);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(wrapperView, "ScaleY", 0.7f, 1f);

                ObjectAnimator btnAlphaAnimator = ObjectAnimator.ofFloat(gotItButton, "alpha", 0f, 1f);
                btnAlphaAnimator.setDuration(400);

                // The button starts 3 dp (converted to pixels) below its resting place and slides
                // up to 0.
                ObjectAnimator btnTransAnimator = ObjectAnimator.ofFloat(gotItButton, "translationY", AppDensityUtils.dpToPx(3), 0f);
                btnTransAnimator.setDuration(360);

                animatorSet = new AnimatorSet();
                animatorSet.setStartDelay(50);
                animatorSet.playTogether(alphaAnimator, animatorX, animatorY,
                        btnAlphaAnimator, btnTransAnimator);
                // AnimatorSet.setDuration applies to every child, so all five animations run for
                // 400 ms, starting together after the 50 ms delay.
                animatorSet.setDuration(400);

                animatorSet.start();

                animatorSet.addListener(new AnimatorSet.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag and dropping the animator and handler stops the button's repeating
        // flash after the view is gone; removeCallbacksAndMessages(null) clears every pending
        // message, not one by token.
        gotItButton.animating = false;
        if (gotItButton.flashAnimator != null) {
            gotItButton.flashAnimator.cancel();
            gotItButton.flashAnimator = null;
        }
        if (gotItButton.handler != null) {
            gotItButton.handler.removeCallbacksAndMessages(null);
            gotItButton.handler = null;
        }
        // animatorSet is still null if the view is destroyed before its first layout pass.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
