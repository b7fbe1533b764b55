/*
 * Replaces the close button with a countdown of the given length in seconds, and shows the button
 * again when the countdown ends. The timer is stored on the activity so that onDestroy can cancel
 * it.
 */
package com.ad.adcaffe.adview.interstitial;

import android.os.CountDownTimer;
import android.view.View;

final class TimerStartTask implements Runnable {
   final InterstitialActivity activity;
   final long millis;

   TimerStartTask(InterstitialActivity activity, long millis) {
      this.activity = activity;
      this.millis = millis;
   }

   public final void run() {
	   InterstitialActivity.interstitialView.getCloseButton().setVisibility(View.GONE);
	   InterstitialActivity.interstitialView.getTimer_image().setVisibility(View.VISIBLE);
	   // Whole seconds by integer division; for example, 5000 ms shows "5".
	   InterstitialActivity.interstitialView.getTimer_image().setText(millis / 1000L + "");
      // Hide the close button until the countdown ends
      activity.countDownTimer = new CountDownTimer(millis, 1000L) {
         public void onFinish() {
        	 InterstitialActivity.interstitialView.getTimer_image().setVisibility(View.GONE);
        	 InterstitialActivity.interstitialView.getCloseButton().setVisibility(View.VISIBLE);
         }

         public void onTick(long millisUntilFinished) {
        	 // Fires each second; with 3400 ms left it shows "3".
        	 InterstitialActivity.interstitialView.getTimer_image().setText(millisUntilFinished / 1000L +"");
           
         }
      }.start();
   }
}
