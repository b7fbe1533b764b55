/*
 * A FrameLayout that shows a native ad. The host supplies a content view and the asset views
 * inside it through the setters, then fillAd binds an ad on the main thread. Binding detaches the
 * content from any old parent, releases the previous ad and strips its click listeners, and picks
 * which asset views are clickable from the vendor's extras. It then clears all children, adds an
 * optional corner badge, registers the views with the ad and adds the ad's wrapped content.
 * Because the posted work reads the fields only when it runs, it sees whatever the setters stored
 * before that moment.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class NativeAdContainerView extends FrameLayout {
    /**
     * Set to true by the constructor; in debuggable builds it makes filling an already released ad
     * throw.
     */
    boolean strictMode;
    /**
     * When false, the corner badge is never added, whatever the ad policy says.
     */
    public boolean cornerEnabled = true;

    public NativeAdContainerView(Context context) {
        super(context);
        strictMode = true;
    }

    /**
     * Rebuilt from scratch on each fill and handed to the ad's registerView.
     */
    protected List<View> clickableViews;
    /**
     * The ad bound by the last fill that got past the content check; it is released when another
     * ad takes its place.
     */
    protected NativeAd currentAd;
    protected View contentView;
    protected AcbNativeAdIconView iconView;
    protected AcbNativeAdPrimaryView primaryView;
    protected ViewGroup choiceView;
    protected View titleView;
    protected View bodyView;
    protected View subtitleView;
    protected View actionView;
    protected ViewGroup arrowView;
    protected ImageView cornerView;

    public final View getAdActionView() {
        return this.actionView;
    }

    public final ViewGroup getAdArrowView() {
        return arrowView;
    }

    public final View getAdBodyView() {
        return this.bodyView;
    }

    public final ViewGroup getAdChoiceView() {
        return this.choiceView;
    }

    public final View getAdCornerView() {
        return this.cornerView;
    }

    public final AcbNativeAdIconView getAdIconView() {
        return this.iconView;
    }

    public final AcbNativeAdPrimaryView getAdPrimaryView() {
        return this.primaryView;
    }

    public final View getAdSubTitleView() {
        return this.subtitleView;
    }

    public final View getAdTitleView() {
        return this.titleView;
    }

    public final View getContentView() {
        return this.contentView;
    }

    public final void setContentView(View view) {
        // A view that already has a parent is rejected and the old content kept; null is accepted,
        // and the next fill then reports a failure.
        if ((view != null) && (view.getParent() != null)) {
            GoldenEyeLogger.info("one Container can just one content, and content view shouldn't with parent");
            return;
        }
        contentView = view;
    }

    /**
     * All view work runs in a Runnable posted through runOnMain. str is passed through to
     * registerView.
     */
    public final void fillAd(final NativeAd ad, final String str) {
        ThreadHub.SingletonHolder.getInstance();

        // Passed to registerView, and it also gates the ad_show_failed report below.
        final boolean flag = false;
        ThreadHub.runOnMain(new Runnable() {
            @Override
            public final void run() {
                String traceTag = PerformanceTraceManager.startTrace("fillNativeAd");
                try {
                    // Throws only when all three conditions hold; the message names the ad's
                    // vendor.
                    if (GoldenEyeLogger.isDebuggable() && ad.released && strictMode) {
                        throw new RuntimeException(ad.getVendor().name + " has released", ad.getLoactionThrowable());
                    }
                    // Without content there is nothing to wrap, so the failure is reported with
                    // its reason and the method returns before the previous ad or any child view
                    // is touched.
                    if (contentView == null) {
                        GoldenEyeLogger.info("fill ad need content view");
                        if (!flag) {
                            Map<String, String> map = AdChanceTracker.buildPlacementParams(ad.getVendorConfig());
                            map.put("reason", "appContentView is empty");
                            AdChanceTracker.reportRepeatedEvent("ad_show_failed", map, 1);
                        }
                        return;
                    }
                    // A View can have only one parent, so the content is detached from any earlier
                    // one, such as one from an earlier fill, before it is reused.
                    if ((contentView.getParent() != null) && (contentView.getParent() instanceof ViewGroup)) {
                        ((ViewGroup) contentView.getParent()).removeView(contentView);
                    }
                    // The old ad is released and every click listener in the content tree is
                    // cleared, so taps no longer reach the old ad.
                    if (currentAd != null) {
                        currentAd.releaseAdResources();
                        disableClicks(contentView);
                    }
                    currentAd = ad;
                    List<String> listAssets = null;
                    // Clickable assets come from the clickableViews map in extras. When it is
                    // absent or empty, NativeAd's default keys are used. When all is true, every
                    // asset plus the content view is clickable. Otherwise each asset is included
                    // unless its entry is false, so {title: false} gives image, icon, body,
                    // subtitle and callToAction, but not content.
                    Map<String, ?> clickableViewsMap = JsonValues.getMap(ad.getVendorConfig().extras, "clickableViews");
                    if (clickableViewsMap != null && clickableViewsMap.size() > 0) {
                        if (!JsonValues.getBoolean(ad.getVendorConfig().extras, false, "clickableViews", "all")) {
                            listAssets = new ArrayList();
                            if (JsonValues.getBoolean(ad.getVendorConfig().extras, true, "clickableViews", "image"))
                                listAssets.add("image");
                            if (JsonValues.getBoolean(ad.getVendorConfig().extras, true, "clickableViews", "icon"))
                                listAssets.add("icon");
                            if (JsonValues.getBoolean(ad.getVendorConfig().extras, true, "clickableViews", "title"))
                                listAssets.add("title");
                            if (JsonValues.getBoolean(ad.getVendorConfig().extras, true, "clickableViews", "body"))
                                listAssets.add("body");
                            if (JsonValues.getBoolean(ad.getVendorConfig().extras, true, "clickableViews", "subtitle"))
                                listAssets.add("subtitle");
                            if (JsonValues.getBoolean(ad.getVendorConfig().extras, true, "clickableViews", "callToAction"))
                                listAssets.add("callToAction");
                        } else {
                            listAssets = new ArrayList();
                            listAssets.add("image");
                            listAssets.add("icon");
                            listAssets.add("title");
                            listAssets.add("body");
                            listAssets.add("subtitle");
                            listAssets.add("callToAction");
                            listAssets.add("content");
                        }
                    } else {
                        listAssets = NativeAd.getNativeAssetKeys();
                    }
                    clickableViews = new ArrayList();
                    // Each key maps to its view; keys whose view was never set, and unknown keys,
                    // add nothing.
                    for (String asset : listAssets) {
                        if ("content".equals(asset) && contentView != null) {
                            NativeAdContainerView.this.clickableViews.add(contentView);
                        } else if ("image".equals(asset) && primaryView != null) {
                            clickableViews.add(primaryView);
                        } else if ("title".equals(asset) && titleView != null) {
                            clickableViews.add(titleView);
                        } else if ("subtitle".equals(asset) && subtitleView != null) {
                            clickableViews.add(subtitleView);
                        } else if ("body".equals(asset) && bodyView != null) {
                            clickableViews.add(bodyView);
                        } else if ("icon".equals(asset) && iconView != null) {
                            clickableViews.add(iconView);
                        } else if ("callToAction".equals(asset) && actionView != null) {
                            NativeAdContainerView.this.clickableViews.add(actionView);
                        }
                    }
                    // Clearing all children drops the previous corner badge and wrapped content,
                    // so both are added fresh below.
                    removeAllViews();
                    // The badge is shown only when the vendor's policy exists and its corner mode
                    // is ALLSHOW.
                    if (cornerEnabled && ad.getVendorConfig().adConfig.policy != null && ad.getVendorConfig().adConfig.policy.cornerMode != AdPolicyConfig.AdCornerMode.POLICY && ad.getVendorConfig().adConfig.policy.cornerMode == AdPolicyConfig.AdCornerMode.ALLSHOW) {
                        // The badge view is created once and then reused across fills.
                        if (cornerView == null) {
                            cornerView = new ImageView(getContext());
                            cornerView.setImageResource(net.vallara.ads.R.drawable.lib_adcorner_lefttop);
                        }
                        // Added before the content, it sits at the top left of the frame.
                        addView(cornerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        FrameLayout.LayoutParams cornerParams = (FrameLayout.LayoutParams) cornerView.getLayoutParams();
                        cornerParams.gravity = (Gravity.LEFT | Gravity.TOP);
                        cornerView.setLayoutParams(cornerParams);
                    }
                    // registerView gets the list built above, along with flag and str, before the
                    // wrapped content is added.
                    ad.registerView(NativeAdContainerView.this, clickableViews, flag, str);
                    // The wrapped view takes the content's own width and height, or WRAP_CONTENT
                    // when the content has no layout params.
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    addView(ad.wrapAdView(NativeAdContainerView.this, getContext(), contentView),
                            layoutParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutParams.width,
                            layoutParams != null ? layoutParams.height : ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The badge was added first and would sit under the content, so it is raised
                    // to the top.
                    if (cornerView != null) {
                        cornerView.bringToFront();
                    }
                } finally {
                    // The trace stops on every exit, including the early return and a thrown
                    // exception.
                    PerformanceTraceManager.stopTrace(traceTag);
                }
            }
        });
    }

    /**
     * Clears the listener and the clickable flag on the view and, depth first, on every
     * descendant; a null view is ignored.
     */
    public final void disableClicks(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(null);
        view.setClickable(false);
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                disableClicks(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public final void setAdActionView(View view) {
        this.actionView = view;
    }

    public final void setAdArrowView(ViewGroup viewGroup) {
        this.arrowView = viewGroup;
    }

    /**
     * Only TextViews are accepted here, though they are stored and returned as plain Views.
     */
    public final void setAdBodyView(TextView textView) {
        this.bodyView = textView;
    }

    public final void setAdChoiceView(ViewGroup viewGroup) {
        this.choiceView = viewGroup;
    }

    public final void setAdIconView(AcbNativeAdIconView iconView) {
        this.iconView = iconView;
    }

    public final void setAdPrimaryView(AcbNativeAdPrimaryView primaryView) {
        this.primaryView = primaryView;
    }

    public final void setAdSubTitleView(TextView textView) {
        this.subtitleView = textView;
    }

    public final void setAdTitleView(TextView textView) {
        this.titleView = textView;
    }
}
