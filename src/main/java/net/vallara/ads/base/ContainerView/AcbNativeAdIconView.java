package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The icon slot of a native ad: an image loaded from its URL, or a view the vendor supplies.
 */
public class AcbNativeAdIconView extends AcbNativeAdPrimaryView {

    public AcbNativeAdIconView(Context context) {
        this(context, null);
    }

    public AcbNativeAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
