/*
 * A test express ad whose view is a full-size image.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ImageAd extends ExpressAd {
	public ImageAd(VendorConfig vendorConfig) {
		super(vendorConfig);
	}

	@Override
	public final View createAdView(Context context) {
		// Fills the parent on both axes.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(params);
		// FIT_XY stretches the bundled test image to the view size.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(net.vallara.ads.R.drawable.goldeneye_test_ad_image);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Any tap on the image counts as an ad click.
				handleAdClick();
			}
		});
		return imageView;
	}
}
