/*
 * Presents a NativeAd as an express ad. bindView registers the layout's subviews with a
 * NativeAdContainerView and then fills it with the ad. When the action view is a flash button, the
 * flash repeats: each finished animation posts refreshTask on handler after a delay. doRelease
 * sets released and clears handler, and both the runnable and the listeners check these before
 * acting. release frees the wrapped NativeAd before the base.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.expressad.UI.FlashBubbleTextView;

public final class NativeAdView extends ExpressAd {
	/**
	 * Layout slots to bind. Any slot may be null or of a type the container can't use, and then it
	 * is skipped.
	 */
	public static final class NativeViews {
		public View titleView;
		public View subTitleView;
		public View actionView;
		public View primaryView;
		public View choiceView;
		public View iconView;
		public View bodyView;
		public View extraTextView;
	}

	public final NativeAd ad;

	/**
	 * Target icon size in pixels. It is applied only when both dimensions are positive, so zero
	 * keeps the view's own sizing.
	 */
	public int iconWidth = 0;
	public int iconHeight = 0;
	/**
	 * Target primary-image size. It follows the same both-positive rule as the icon size.
	 */
	public int primaryWidth = 0;
	public int primaryHeight = 0;
	/**
	 * Null keeps the image views' own bitmap format.
	 */
	public Bitmap.Config bitmapConfig = null;
	public boolean released;
	public Runnable refreshTask;
	public FlashBubbleTextView flashView;
	public Handler handler;
	/**
	 * Counts finished flashes. It is package-visible because FlashRetryListener increments it too.
	 */
	int retryCount;
	public NativeAdContainerView adView;
	@Override
	public final void release() {
		if (null != ad) {
			ad.release();
		}
		super.release();
	}

	@Override
	public final void doRelease() {
		super.doRelease();
		this.released = true;
		if (this.handler != null) {
			// Pending flashes are removed, and nulling handler makes the listeners stop scheduling
			// new ones.
			this.handler.removeCallbacks(refreshTask);
			this.handler = null;
		}
	}

	public NativeAdView(NativeAd adInst, PlacementConfig config) {
		// Reuses the ad's vendor config when it already belongs to this placement. Otherwise it
		// rebuilds one from the same raw settings for config.placementId.
		super(adInst.getVendorConfig().placement.equals(config.placementId) ? adInst.getVendorConfig()
				: VendorConfig.fromMap(adInst.getVendorConfig().rawConfig, config.placementId, config.common));
		this.ad = adInst;
		// Interactions that the native ad reports through this listener are handled as ad clicks.
		this.ad.impressionListener = new NativeAd.InteractionListener() {
			@Override
			public final void onInteracted() {
				handleAdClick();
			}
		};
	}

	@Override
	public final View createAdView(Context context) {
		// No view is built here.
		return null;
	}

	/**
	 * The container fills its parent only when the ad layout asks for full height.
	 * Otherwise its height wraps the content.
	 */
	public final void bindView(NativeAdContainerView parent, View adView, NativeViews nv, NativeAd nativeAd, String adHost) {
		NativeViews nativeViews = nv;
		ViewGroup.LayoutParams parentLayoutParams = adView.getLayoutParams();
		if (parentLayoutParams != null && parentLayoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT)
			parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		else
			parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		parent.setContentView(adView);

		// Only TextView slots are registered as text. Other view types in these slots are ignored.
		if (nativeViews.titleView instanceof TextView) {
			parent.setAdTitleView((TextView) nativeViews.titleView);
		}

		if (nativeViews.subTitleView instanceof TextView) {
			// A subtitle that is only whitespace, such as "  ", counts as empty, so the slot is
			// used for the body text instead.
			if (!TextUtils.isEmpty(nativeAd.getSubtitle()) && !TextUtils.isEmpty(nativeAd.getSubtitle().trim()))
				parent.setAdSubTitleView((TextView) nativeViews.subTitleView);
			else
				parent.setAdBodyView((TextView)nativeViews.subTitleView);
		} else {
			// Without a subtitle slot, the body slot is used, and an extra text slot takes the
			// subtitle or, if that is blank, the body.
			if (nativeViews.bodyView instanceof TextView) {
				parent.setAdBodyView((TextView) nativeViews.bodyView);
			}
			if (nativeViews.extraTextView instanceof TextView) {
				if (!TextUtils.isEmpty(nativeAd.getSubtitle()) && !TextUtils.isEmpty(nativeAd.getSubtitle().trim()))
					parent.setAdSubTitleView((TextView) nativeViews.extraTextView);
				else
					parent.setAdBodyView((TextView) nativeViews.extraTextView);
			}
		}

		if (nativeViews.actionView != null) {
			parent.setAdActionView(nativeViews.actionView);
		}
		if (nativeViews.choiceView instanceof ViewGroup) {
			parent.setAdChoiceView((ViewGroup) nativeViews.choiceView);
		}

		// Empty icon text hides the icon slot entirely rather than leaving a blank space.
		if (TextUtils.isEmpty(nativeAd.getIconText())) {
			// doesn't provide an icon
			if (nativeViews.iconView != null) {
				nativeViews.iconView.setVisibility(View.GONE);
			}
		} else if (nativeViews.iconView instanceof AcbNativeAdIconView) {
			if (iconHeight > 0 && iconWidth > 0) {
				((AcbNativeAdIconView) nativeViews.iconView).setTargetSizePX(iconWidth, iconHeight);
			}
			if (bitmapConfig != null) {
				((AcbNativeAdIconView) nativeViews.iconView).setBitmapConfig(bitmapConfig);
			}
			parent.setAdIconView((AcbNativeAdIconView) nativeViews.iconView);
		}

		if (nativeViews.primaryView instanceof AcbNativeAdPrimaryView) {
			if (primaryWidth > 0 && primaryHeight > 0) {
				((AcbNativeAdPrimaryView) nativeViews.primaryView).setTargetSizePX(primaryWidth, primaryHeight);
			}
			if (bitmapConfig != null) {
				((AcbNativeAdPrimaryView) nativeViews.primaryView).setBitmapConfig(bitmapConfig);
			}
			// Ads from the facebooknative adapter are letterboxed with FIT_CENTER instead of the
			// view's default scaling.
			if (nativeAd.getVendorConfig().adapterConfig.name.equalsIgnoreCase("facebooknative")) {
				((AcbNativeAdPrimaryView) nativeViews.primaryView).setImageViewScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			parent.setAdPrimaryView((AcbNativeAdPrimaryView) nativeViews.primaryView);
		}
		// This is read after setAdActionView, so a flash button set as the action view is captured
		// for the flash loop.
		if (parent.getAdActionView() instanceof FlashBubbleTextView) {
			this.flashView = (FlashBubbleTextView) parent.getAdActionView();
		}
		// fillAd runs last so that every slot is registered before the ad content goes in.
		parent.fillAd(nativeAd, adHost);
	}

	/**
	 * Plays the call-to-action flash again, unless the ad was released.
	 */
	public final class AnimationRunnable implements Runnable {
		@Override
		public final void run() {
			if (!released && flashView != null) {
				flashView.playAnimation();
			}
		}
	}

	/**
	 * After each flash, the next one is posted interval milliseconds later until count flashes
	 * have played.
	 */
	public final class ButtonAnimationListener implements FlashBubbleTextView.AnimationStateListener {
		final VendorConfig.AnimationConfig config;

		public ButtonAnimationListener(VendorConfig.AnimationConfig config) {
			this.config = config;
		}

		@Override
		public final void onAnimationEnd() {
			// The counter is raised before the check. With a count of 3, ends one and two post
			// another flash and end three stops. A negative count never stops.
			retryCount++;
			if (released || handler == null || (config.count >= 0 && retryCount >= config.count)) {
				return;
			}
			handler.postDelayed(refreshTask, config.interval);
		}
	}
}
