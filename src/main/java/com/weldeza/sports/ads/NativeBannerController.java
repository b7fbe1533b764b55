/*
 * Keeps a queue of native ads and shows them one at a time as a 320 dp banner in a host container.
 * loadBannerAd records the code id and source tags, builds the request slot and appends loaded ads
 * to the queue without showing them. showBanner needs container to be assigned from outside; it
 * inflates the banner layout once and calls bindBanner, which takes the oldest ad, sizes the image
 * by its image mode, registers click and one-time impression reporting and at once requests
 * another ad through reloadBanner. With an empty queue showBanner only starts a load and returns
 * false.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;

import java.util.ArrayList;
import java.util.List;

public final class NativeBannerController {
    public List<TTNativeAd> nativeAds = new ArrayList<>();
    public View bannerView;
    public ViewGroup container;
    public TTAdNative nativeAdHandle;
    private String codeId;
    private AdSlot adSlot;
    /**
     * Reset on each bind so the first onAdShow of the bound ad reports an impression and repeats
     * only log.
     */
    boolean impressionReported = false;
    private ImageView adImage;
    private ImageView logoView;
    public TextView titleView;
    public TextView descView;
    private String adTitle;
    String codeIdTag;
    private String sourceKey;
    /**
     * Image widths in pixels: 142 dp for image mode 3, 121 dp for every other mode.
     */
    private int wideBannerWidth = (int) DeviceInfo.dpToPx(AppEnv.getContext(), 142);
    private int narrowBannerWidth = (int) DeviceInfo.dpToPx(AppEnv.getContext(), 121);

    /**
     * Needs RelativeLayout params on the image and logo; otherwise the cast throws and bindBanner
     * turns that into false. The logo's left margin is the image width minus 15 dp, so 142 dp
     * gives 127 dp.
     */
    private void setBannerWidth(int width) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
        layoutParams.width = width;
        adImage.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        layoutParams.leftMargin = (int) (width - DeviceInfo.dpToPx(logoView.getContext(), 15));
        logoView.setLayoutParams(layoutParams);
    }

    /**
     * Uses the code id and tags stored by the last loadBannerAd; before any load the code id is
     * null and the empty check there returns.
     */
    private void reloadBanner() {
        loadBannerAd(codeId, sourceKey, codeIdTag);
    }

    private boolean bindBanner() {
        if (nativeAds.isEmpty()) {
            reloadBanner();
            return false;
        }
        try {
            impressionReported = false;
            // Removed before binding, so an ad that fails to bind is dropped rather than retried.
            TTNativeAd ttNativeAd = nativeAds.remove(0);

            if (ttNativeAd.getImageMode() == 3) {
                setBannerWidth(wideBannerWidth);
            } else {
                setBannerWidth(narrowBannerWidth);
            }

            ImageLoadUtils.load(AppEnv.getContext(), ttNativeAd.getImageList()
                    .get(0)
                    .getImageUrl(), adImage, 0);
            logoView.setImageBitmap(ttNativeAd.getAdLogo());
            adTitle = ttNativeAd.getTitle();
            titleView.setText(adTitle);
            descView.setText(ttNativeAd.getDescription());

            List<View> views = new ArrayList<>();
            views.add(bannerView);

            // Clearing the container removes any previous banner, bannerView included, so it can
            // be added again without a parent conflict.
            container.removeAllViews();
            int width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.width = (int) DeviceInfo.dpToPx(container.getContext(), 320);
            container.addView(bannerView, params);
            // The whole banner is both the clickable and the creative view. Listeners read
            // sourceKey, codeIdTag and adTitle when an event fires, so they report whatever the
            // latest load or bind stored.
            ttNativeAd.registerViewForInteraction(container,
                    views,
                    views,
                    new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            LogUtils.debug("gamesdk_ttBannerAd", "NativeBanner  onAdClicked");
                            AdEventReporter reporter = new AdEventReporter();
                            reporter.report(sourceKey, codeId,
                                    adTitle, (byte) 2, "", sourceKey, "", "");
                            AdConfigUtils.reportProgress(codeIdTag, 3, 2);
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            LogUtils.debug("gamesdk_ttBannerAd", "NativeBanner  onAdCreativeClick");
                            AdEventReporter reporter = new AdEventReporter();
                            reporter.report(sourceKey, codeId,
                                    adTitle, (byte) 2, "", sourceKey, "", "");
                            AdConfigUtils.reportProgress(codeIdTag, 3, 2);
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (!impressionReported) {
                                impressionReported = true;

                                LogUtils.debug("gamesdk_ttBannerAd", "NativeBanner onAdShow");
                                AdEventReporter reporter = new AdEventReporter();
                                reporter.report(sourceKey, codeId,
                                        adTitle, (byte) 1, "", sourceKey, "", "");
                                AdConfigUtils.reportProgress(codeIdTag, 3, 1);
                            } else {
                                LogUtils.debug("gamesdk_ttBannerAd", "NativeBanner onAdShow and not report");
                            }
                        }
                    });
            // Starts the next load right away so a later showBanner finds an ad queued.
            reloadBanner();
            return true;
        } catch (Exception e) {
            LogUtils.debug("gamesdk_ttBannerAd", "bindBanner error: " + e);
            return false;
        }
    }

    /**
     * Returns without loading when codeId is empty. The slot asks for one ad of native type 1 with
     * images accepted at 228 by 150. The loader is created once; if that fails the error is
     * reported and no request is made.
     */
    public void loadBannerAd(String codeId,
                                       String adSource,
                                       String codeIdAdSource) {
        if (TextUtils.isEmpty(codeId)) {
            LogUtils.debug("gamesdk_ttBannerAd", "loadBannerAd codeId is empty");
            return;
        }
        LogUtils.debug("gamesdk_ttBannerAd", "loadBannerAd ADId:" + codeId);

        // On the first call adSlot is null, so the short-circuit never reaches the still-null
        // this.codeId.
        if (adSlot == null || !this.codeId.equals(codeId)) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(228, 150)
                    .setNativeAdType(1)
                    .setAdCount(1)
                    .build();
        }

        // Stored only after the comparison above, which needs the previous code id.
        this.codeId = codeId;
        sourceKey = adSource;
        codeIdTag = codeIdAdSource;
        if (nativeAdHandle == null) {
            try {
                nativeAdHandle = TTAdSdk.getAdManager()
                        .createAdNative(AppEnv.getContext());
            } catch (Exception e) {
                AdErrorReporter.report("createAdNative-原生banner", 0,
                        e.getMessage());
            }
            if (nativeAdHandle == null) {
                return;
            }
        }

        nativeAdHandle.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                LogUtils.debug("gamesdk_ttBannerAd", "loadBannerAd ADId onError code: " + errorCode + " message: " + message);
                AdEventReporter reporter = new AdEventReporter();
                reporter.report(sourceKey, NativeBannerController.this.codeId,
                        adTitle, (byte) 21, "", sourceKey, "", "");
                AdErrorReporter.report("onError-原生banner", errorCode,
                        message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ttNativeAds) {
                if (!ttNativeAds.isEmpty()) {
                    for (TTNativeAd ad : ttNativeAds) {
                        LogUtils.debug("gamesdk_ttBannerAd",
                                "loadBannerAd onNativeAdLoad:" + ad.getTitle()
                                        + "," + ad.getImageMode());
                    }
                    // Loaded ads are only queued; showBanner must be called to display them.
                    nativeAds.addAll(ttNativeAds);
                }
            }
        });
    }

    /**
     * Returns false when no container is assigned; otherwise inflates the layout once with the
     * container's context, makes both visible and returns bindBanner's result.
     */
    public boolean showBanner() {
        if (container == null) {
            return false;
        }
        if (bannerView == null) {
            bannerView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.cmgame_sdk_native_banner_layout, null, false);
            adImage = bannerView.findViewById(R.id.cmgame_sdk_image);
            titleView = bannerView.findViewById(R.id.cmgame_sdk_desc_tx);
            descView = bannerView.findViewById(R.id.cmgame_sdk_desc_tx2);
            logoView = bannerView.findViewById(R.id.cmgame_sdk_ad_logo);
        }

        bannerView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        return bindBanner();
    }
}
