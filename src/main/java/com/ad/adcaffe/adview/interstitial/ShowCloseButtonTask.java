/*
 * Makes the shared interstitial view's close button visible; run reads the static field, not the
 * stored activity.
 */
package com.ad.adcaffe.adview.interstitial;

import android.view.View;

final class ShowCloseButtonTask implements Runnable {
   final InterstitialActivity activity;

   ShowCloseButtonTask(InterstitialActivity activity) {
      this.activity = activity;
     
   }

   public final void run() {
	   InterstitialActivity.interstitialView.getCloseButton().setVisibility(View.VISIBLE);
   }
}
