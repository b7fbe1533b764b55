/*
 * Shows an ExpressAd as an interstitial. It hands itself to a full-screen activity and then starts
 * that activity from the app context. release frees the wrapped ad before the base state.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Intent;

import net.vallara.ads.interstitialad.ExpressInterstitial.AcbExpressInterstitalQuietActivity;
import net.vallara.ads.interstitialad.ExpressInterstitial.AcbExpressInterstitialActivity;

public final class ExpressInterstitialAd extends InterstitialAd {
	public ExpressInterstitialAd(VendorConfig vendorConfig, ExpressAd adInst) {
		super(vendorConfig);
		this.expressAd = adInst;
	}

	/**
	 * Both activity classes use the same hand-off on AcbExpressInterstitialActivity. A start
	 * failure is reported as a show failure with code 9.
	 */
	private void launch(Class activity) {
		try {
			Intent intent = new Intent(AppState.getContext(), activity);
			// NEW_TASK is needed because the app context, not the given activity, starts the
			// screen. SINGLE_TOP reuses the screen if it is already on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The pending ad must be set before startActivity so that the new activity can find
			// it.
			AcbExpressInterstitialActivity.setPendingAd(this);
			AppState.getContext().startActivity(intent);
		} catch (Throwable ignored) {
			notifyLoadFailed(AdErrorFactory.createErrorByCode(9));
		}
	}
	@Override
	public final void showInternal(Activity activity) {
		launch(AcbExpressInterstitialActivity.class);
	}
	public final void showQuietly(Activity activity) {
		launch(AcbExpressInterstitalQuietActivity.class);
	}

	@Override
	public final void release() {
		// Frees the wrapped ad first, then runs the base release.
		if (null != expressAd) {
			expressAd.release();
		}
		super.release();
	}

	public ExpressAd expressAd;
}
