/*
 * Shows a NativeAd as an interstitial through a full-screen activity, normally or quietly. The ad
 * is handed over before the activity starts, and release frees the wrapped ad and then the base.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Intent;

import net.vallara.ads.interstitialad.NativeInterstitial.AcbNativeInterstitalQuietActivity;
import net.vallara.ads.interstitialad.NativeInterstitial.AcbNativeInterstitialActivity;

public final class NativeInterstitialAd extends InterstitialAd {
	public NativeInterstitialAd(VendorConfig vendorConfig, NativeAd adInst) {
		super(vendorConfig);
		this.nativeAd = adInst;
	}

	/**
	 * The quiet and normal activities share the AcbNativeInterstitialActivity hand-off. A failed
	 * start is reported as a show failure with code 9.
	 */
	private void launch(Class activity) {
		try {
			Intent intent = new Intent(AppState.getContext(), activity);
			// NEW_TASK is required because the app context, not the given activity, starts the
			// screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The pending ad must be in place before startActivity so that the activity can read
			// it on creation.
			AcbNativeInterstitialActivity.setPendingAd(this);
			AppState.getContext().startActivity(intent);
		} catch (Throwable ignored) {
			notifyLoadFailed(AdErrorFactory.createErrorByCode(9));
		}
	}

	@Override
	public final void showInternal(Activity activity) {
		launch(AcbNativeInterstitialActivity.class);
	}

	public final void showQuietly(Activity activity) {
		launch(AcbNativeInterstitalQuietActivity.class);
	}

	@Override
	public final void release() {
		// The wrapped native ad is freed before the base release.
		if (null != nativeAd) {
			nativeAd.release();
		}
		super.release();
	}

	public String title;
	public String description;
	public NativeAd nativeAd;
}
