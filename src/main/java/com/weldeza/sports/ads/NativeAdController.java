/*
 * Shows a native ad inside a host container while a game loads, with an auto-close countdown.
 * loadAndShowAd stores the container and tags and requests ads with show-after-load on; the load
 * callback queues the returned ads and calls showInteractionAd, which inflates the ad layout once
 * and hands off to bindAd. bindAd takes the oldest queued ad, fills the views, registers click and
 * impression reporting, starts the countdown and requests one more ad without showing it, so the
 * next showing can bind without waiting. Fields are shared with AdCountDownTimer, which hides the
 * view and updates the countdown text.
 */
package com.weldeza.sports.ads;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.membership.view.RemoveAdView;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdController {
    public RemoveAdView removeAdView;
    public TextView countdownText;
    public CountDownTimer countDownTimer;
    public TextView descText;
    public TextView titleText;
    public ImageView adImage;
    public ImageView adLogo;
    public FrameLayout imageLayout;
    public LinearLayout titleLayout;
    /**
     * Queue of loaded ads: loads append at the end and bindAd removes from the front.
     */
    List<TTNativeAd> nativeAds = new ArrayList<>();
    public ViewGroup adContainer;
    /**
     * sourceId and adSourceTag are read when callbacks fire, so they report the values from the
     * latest loadAndShowAd or showInteractionAd call.
     */
    String sourceId;
    String adSourceTag;
    /**
     * Title of the last bound ad; click and show events report this field as it is when the event
     * fires.
     */
    private String adTitle;
    private String codeId;
    private AdSlot adSlot;
    private TTAdNative adNative;
    public View adView;

    public NativeAdController(String codeId) {
        this.codeId = codeId;
    }

    /**
     * Returns true only when an ad was bound. With an empty queue it requests an ad without
     * showing it and hides the view and container, so showInteractionAd has to be called again to
     * show it. Any exception while binding, such as get(0) on an ad with no images, is logged and
     * yields false.
     */
    private boolean bindAd() {
        if (nativeAds.isEmpty()) {
            LogUtils.debug("gamesdk_ttNativeAd", "bindAd ad is empty");
            loadNativeAd(false);
            adView.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            return false;
        }

        try {
            LogUtils.debug("gamesdk_ttNativeAd", "bindAd showAd");
            // The timer is built once, on the first bind that gets this far, from
            // loading_ad_countdown_time with 5 passed as the default; 5 becomes 5000 ms, and later
            // binds reuse that duration.
            if (countDownTimer == null) {
                int countdownTime = AdConfigUtils.getValue(adSourceTag, "loading_ad_countdown_time", 5, int.class);
                countDownTimer = new AdCountDownTimer(this, countdownTime * 1000);
            }
            countDownTimer.start();

            // Removed from the queue before binding, so an ad that fails to bind is dropped rather
            // than retried.
            TTNativeAd ttNativeAd = nativeAds.remove(0);
            ImageLoadUtils.load(AppEnv.getContext(), ttNativeAd.getImageList()
                    .get(0)
                    .getImageUrl(), adImage, 0);
            adTitle = ttNativeAd.getTitle();
            titleText.setText("[" + adTitle + "]");
            descText.setText(ttNativeAd.getDescription());
            adLogo.setImageBitmap(ttNativeAd.getAdLogo());

            List<View> views = new ArrayList<>();
            views.add(imageLayout);
            views.add(titleLayout);

            adView.setVisibility(View.VISIBLE);
            // A view can have only one parent and addView throws otherwise, so adView is detached
            // from any earlier parent first.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adContainer.addView(adView);
            adContainer.setVisibility(View.VISIBLE);
            removeAdView.setSource(12);
            removeAdView.refresh();
            // The image and title layouts serve as both the clickable and the creative views;
            // clicks report code 2 with progress (6, 2), impressions code 1 with progress (6, 1).
            ttNativeAd.registerViewForInteraction(adContainer,
                    views,
                    views,
                    new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            LogUtils.debug("gamesdk_ttNativeAd", "bindAd onAdClicked");
                            AdEventReporter reporter = new AdEventReporter();
                            reporter.report(adSourceTag, codeId,
                                    adTitle, (byte) 2, "", adSourceTag, "", "");
                            AdConfigUtils.reportProgress(sourceId, 6, 2);
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            LogUtils.debug("gamesdk_ttNativeAd", "bindAd onAdCreativeClick");
                            AdEventReporter reporter = new AdEventReporter();
                            reporter.report(adSourceTag, codeId,
                                    adTitle, (byte) 2, "", adSourceTag, "", "");
                            AdConfigUtils.reportProgress(sourceId, 6, 2);
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            LogUtils.debug("gamesdk_ttNativeAd", "");
                            AdEventReporter reporter = new AdEventReporter();
                            reporter.report(adSourceTag, codeId,
                                    adTitle, (byte) 1, "", adSourceTag, "", "");
                            AdConfigUtils.reportProgress(sourceId, 6, 1);
                        }
                    });
            // Refills the queue for the next showing; false keeps the new ad from being shown when
            // it arrives.
            loadNativeAd(false);
            return true;
        } catch (Exception e) {
            LogUtils.debug("gamesdk_ttNativeAd", "bindAd error: " + e);
            return false;
        }
    }

    public void loadAndShowAd(ViewGroup adContainer, String adSourceTag, String sourceId) {
        LogUtils.debug("gamesdk_ttNativeAd", "loadAndShowAd mCodeId:" + codeId);
        this.adContainer = adContainer;
        this.adSourceTag = adSourceTag;
        this.sourceId = sourceId;

        loadNativeAd(true);
    }

    /**
     * Builds the ad slot and native loader on first use and reuses them. The slot asks for one ad
     * of native type 2 with images accepted at 720 by 380 (320*2+80 by 190*2). If the loader
     * cannot be created the error is reported and no request is made, so no callback fires.
     */
    public void loadNativeAd(final boolean showAfterLoad) {
        LogUtils.debug("gamesdk_ttNativeAd", "loadNativeAd mCodeId:" + codeId);
        if (adSlot == null) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(320 * 2 + 80, 190 * 2)
                    .setNativeAdType(2)
                    .setAdCount(1)
                    .setUserID("user123")
                    .build();
        }

        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager()
                        .createAdNative(AppEnv.getContext());
            } catch (Exception e) {
                AdErrorReporter.report("", 0,
                        e.getMessage());
            }
            if (adNative == null) {
                return;
            }
        }

        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                LogUtils.debug("gamesdk_ttNativeAd", "loadNativeAd onError code: " + errorCode + " message: " + message);
                AdEventReporter reporter = new AdEventReporter();
                reporter.report(adSourceTag, codeId, adTitle, (byte) 21,
                        "", adSourceTag, "", "");
                AdErrorReporter.report("", errorCode,
                        message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ttNativeAds) {
                // An empty result queues nothing and shows nothing, even with showAfterLoad.
                if (!ttNativeAds.isEmpty()) {
                    for (TTNativeAd ad : ttNativeAds) {
                        LogUtils.debug("gamesdk_ttNativeAd", "loadNativeAd onNativeAdLoad title:" + ad.getTitle() + " imageMode: " + ad.getImageMode());
                    }
                    nativeAds.addAll(ttNativeAds);
                    if (showAfterLoad) {
                        showInteractionAd(adContainer, adSourceTag, sourceId);
                    }
                }
            }
        });
    }

    /**
     * 展示loading 中插屏广告
     */
    public boolean showInteractionAd(ViewGroup adContainerLay,
                                                  String adSourceTag,
                                                  String sourceId) {
        this.adContainer = adContainerLay;
        this.adSourceTag = adSourceTag;
        this.sourceId = sourceId;
        // Inflation and view lookups happen only once, using the context of the first container
        // passed.
        if (adView == null) {
            adView = LayoutInflater.from(adContainer.getContext())
                    .inflate(R.layout.cmgame_sdk_loading_interaction_ad_layout, null, false);
            imageLayout = adView.findViewById(R.id.cmgame_sdk_ad_image_lay);
            titleLayout = adView.findViewById(R.id.cmgame_sdk_ad_title_lay);
            adImage = adView.findViewById(R.id.cmgame_sdk_image_view_ad);
            titleText = adView.findViewById(R.id.cmgame_sdk_ad_title);
            descText = adView.findViewById(R.id.cmgame_sdk_ad_desc);
            countdownText = adView.findViewById(R.id.cmgame_sdk_auto_close_tip);
            adLogo = adView.findViewById(R.id.cmgame_sdk_ad_logo);
            removeAdView = adView.findViewById(R.id.cmgame_sdk_remove_ad_view);
        }
        return bindAd();
    }
}
