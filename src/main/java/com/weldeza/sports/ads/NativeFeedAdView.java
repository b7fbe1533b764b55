/*
 * Loads self-rendered feed ads for a game exit scene and binds them to an inflated layout with an
 * image, logo, title and description. loadAd builds the slot once for one ad per request, replaces
 * the cache, and can show the result at once. showAd takes the front ad, fills the views, attaches
 * the item to the parent and registers it for clicks. It then preloads a replacement. dismissAd
 * detaches the item and drops every view reference, so the next show inflates a fresh layout.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;

import java.util.ArrayList;
import java.util.List;

public final class NativeFeedAdView {
    public String codeId;
    private TTAdNative adNative;
    public ViewGroup parentView;
    /**
     * Front-consumed cache: showAd removes entry 0, and each successful load replaces the list.
     */
    List<TTFeedAd> ads = new ArrayList<>();
    private View adView;
    private AdSlot adSlot;
    /**
     * contentLayout is the view registered for interaction; adContainer holds the inner ad layout.
     */
    private ViewGroup contentLayout;
    private FrameLayout adContainer;
    private ImageView imageView;
    private ImageView logoView;
    private TextView titleView;
    private TextView descView;
    public String scene;
    public String reportKey;

    public NativeFeedAdView(String codeId) {
        this.codeId = codeId;
    }

    /**
     * Does nothing unless an item was shown. Clearing the container also discards the inner
     * layout, so every view field is nulled to force a full re-inflate next time.
     */
    public final void dismissAd() {
        if (adView == null) {
            return;
        }
        LogUtils.debug("gamesdk_ttFeedAd", "dismissAd");
        adView.setVisibility(View.GONE);
        parentView.setVisibility(View.GONE);
        parentView.removeView(adView);
        adContainer.removeAllViews();
        contentLayout = null;
        adContainer = null;
        imageView = null;
        logoView = null;
        titleView = null;
        descView = null;
        parentView = null;
        adView = null;
    }

    public final void loadAd(boolean thenShow) {
        LogUtils.debug("gamesdk_ttFeedAd", "loadAd mCodeId:" + this.codeId);
        if (adSlot == null) {
            // No express size is set because this path renders the ad's parts into its own views;
            // one ad is requested per call.
            adSlot = new AdSlot.Builder()
                    .setCodeId(this.codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 150)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)  //奖励的数量
                    .setAdCount(1)
                    .setUserID("user123")
                    .build();
        }
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(AppEnv.getContext());
            } catch (Exception e) {
                // 上报创建失败
                AdErrorReporter.report("createAdNative-游戏退出信息流", 0, e.getMessage());
            }
            if (adNative == null) {
                // Creation failed: no request is sent and no callback fires.
                return;
            }
        }
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.debug("gamesdk_ttFeedAd", "loadAd onError code: " + code + " message: " + message);

                AdEventReporter adEventReporter = new AdEventReporter();
                adEventReporter.report("", codeId, "", (byte) 21, "游戏退出信息流", reportKey, "信息流", "穿山甲");

                AdErrorReporter.report("onError-游戏退出信息流", code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // An empty result keeps whatever was cached before.
                if (list.isEmpty()) {
                    return;
                }
                for (TTNativeAd ad : list) {
                    LogUtils.debug("gamesdk_ttFeedAd", "loadAd onNativeAdLoad imageMode: " + ad.getImageMode() + " title:" + ad.getTitle() + " desc: " + ad.getDescription());
                }
                ads.clear();
                ads.addAll(list);
                // Passes back the parent, reportKey and scene saved by the last showAd call.
                if (thenShow) {
                    showAd(parentView, reportKey, scene);
                }
            }
        });
    }

    /**
     * Parameter order is reportKey then scene, unlike ExpressFeedAdView.showAd. parentView must be
     * non-null. Returns true once the ad is bound and attached, or false when the cache is empty
     * or the bind fails.
     */
    public final boolean showAd(ViewGroup parentView, String reportKey, String scene) {
        this.parentView = parentView;
        this.reportKey = reportKey;
        this.scene = scene;
        if (ads.isEmpty()) {
            LogUtils.info("gamesdk_ttFeedAd", "showAd error ad is empty and mCodeId: " + codeId);
            this.parentView.setVisibility(View.GONE);
            loadAd(false);
            return false;
        }
        // The inner layout is inflated once, added to the container and refilled for each later ad
        // until dismissAd.
        if (adView == null) {
            adView = LayoutInflater.from(this.parentView.getContext()).inflate(R.layout.cmgame_sdk_feed_ad_item, null, false);
            adView.findViewById(R.id.cmgame_sdk_ad_bottom_line).setVisibility(View.GONE);
            contentLayout = adView.findViewById(R.id.cmgame_sdk_content_layout);
            adContainer = adView.findViewById(R.id.cmgame_sdk_ad_container);

            View internalView = LayoutInflater.from(this.parentView.getContext()).inflate(R.layout.cmgame_sdk_native_feed_ad_layout, null, false);
            imageView = internalView.findViewById(R.id.cmgame_sdk_flow_ad_image);
            logoView = internalView.findViewById(R.id.cmgame_sdk_ad_logo);
            titleView = internalView.findViewById(R.id.cmgame_sdk_ad_title);
            descView = internalView.findViewById(R.id.cmgame_sdk_ad_desc);

            adContainer.addView(internalView);
        }
        try {
            TTFeedAd ad = ads.get(0);
            // A null entry stays at the front and false is returned without hiding the parent; the
            // next successful load clears it.
            if (ad == null) {
                return false;
            }
            ads.remove(0);
            // The image is loaded only when the first image has a non-empty URL. Otherwise
            // imageView is cleared.
            if ((ad.getImageList() != null) && !ad.getImageList().isEmpty() && !TextUtils.isEmpty(((TTImage) ad.getImageList().get(0)).getImageUrl())) {
                ImageLoadUtils.load(AppEnv.getContext(), ((TTImage) ad.getImageList().get(0)).getImageUrl(), imageView, 0);
            } else {
                imageView.setImageDrawable(null);
            }
            descView.setText(ad.getDescription());
            titleView.setText(ad.getTitle());
            // The logo is set straight from the ad's bitmap, with no loader involved.
            logoView.setImageBitmap(ad.getAdLogo());

            // Only the image is registered, and the same list serves as both click views and
            // creative-click views.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(imageView);

            adView.setVisibility(View.VISIBLE);
            // Removing it from this same parent first lets a repeated show add it again, since
            // addView rejects a child that still has a parent.
            this.parentView.removeView(adView);
            this.parentView.addView(adView);
            this.parentView.setVisibility(View.VISIBLE);
            // reportKey goes where ExpressFeedAdView passes scene, and scene goes to
            // reportProgress. Both click callbacks send the same click report.
            ad.registerViewForInteraction(contentLayout, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    LogUtils.debug("gamesdk_ttFeedAd", "onAdClicked and mCodeId: " + codeId);

                    AdEventReporter adEventReporter = new AdEventReporter();
                    adEventReporter.report("", codeId, "", (byte) 2,"游戏退出信息流", NativeFeedAdView.this.reportKey, "信息流", "穿山甲");
                    AdConfigUtils.reportProgress(NativeFeedAdView.this.scene, 13, 2);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    LogUtils.debug("gamesdk_ttFeedAd", "onAdCreativeClick and mCodeId: " + codeId);

                    AdEventReporter adEventReporter = new AdEventReporter();
                    adEventReporter.report("", codeId, "", (byte) 2, "游戏退出信息流", NativeFeedAdView.this.reportKey, "信息流", "穿山甲");
                    AdConfigUtils.reportProgress(NativeFeedAdView.this.scene, 13, 2);

                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    LogUtils.debug("gamesdk_ttFeedAd", "onAdShow and mCodeId: " + codeId);
                    AdEventReporter adEventReporter = new AdEventReporter();
                    adEventReporter.report("", codeId, "", (byte) 1, "游戏退出信息流", NativeFeedAdView.this.reportKey, "信息流", "穿山甲");

                    AdConfigUtils.reportProgress(NativeFeedAdView.this.scene, 13, 1);
                }

            });

            LogUtils.debug("gamesdk_ttFeedAd", "showAd and type: " + ad.getInteractionType() + " title: " + ad.getTitle() + " desc: "
                    + ad.getDescription() + " url: " + ((ad.getImageList() != null && !ad.getImageList().isEmpty()) ? ((TTImage) ad.getImageList().get(0)).getImageUrl() : null));
            // Preloads after a successful bind so the next showAd has an ad; false keeps the new
            // ad from showing by itself.
            loadAd(false);
            return true;
        } catch (Exception e) {
            // Any failure while binding hides the parent; the ad has usually already left the
            // cache.
            this.parentView.setVisibility(View.GONE);
            LogUtils.error("gamesdk_ttFeedAd", "showAd error and mCodeId: " + codeId + " message: " + e.getMessage());

            return false;
        }
    }

}
