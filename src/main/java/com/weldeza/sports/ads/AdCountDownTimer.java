/*
 * Counts down the auto-close tip of a NativeAdController's loading ad in half-second ticks, then
 * hides the ad view and its container and detaches the view when time runs out.
 */
package com.weldeza.sports.ads;

import android.os.CountDownTimer;
import android.view.View;

import com.cmcm.cmgame.R;

final class AdCountDownTimer extends CountDownTimer {
    final NativeAdController controller;

    AdCountDownTimer(NativeAdController c, long millisInFuture) {
        super(millisInFuture, 500);
        controller = c;
    }

    @Override
    public void onFinish() {
        LogUtils.debug("gamesdk_ttNativeAd", "startCountDown onFinish");
        controller.adView.setVisibility(View.GONE);
        controller.adContainer.setVisibility(View.GONE);
        // Detaching clears adView's parent, so a later bind can add it to the container again.
        controller.adContainer.removeView(controller.adView);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so adding one shows the seconds rounded up: at 4300
        // ms left the tip shows 5.
        int countdown = (int) (millisUntilFinished / 1000);
        controller.countdownText.setText(AppEnv.getContext()
                .getString(R.string.cmgame_sdk_business_interstitial_countdown_pattern2, countdown + 1));
    }
}
