/*
 * Loads a template feed ad for a game exit scene and shows one at a time in a parent view the
 * caller gives. loadAd builds the slot and TTAdNative once and replaces the cache with each
 * result. If asked, it shows the ad straight away once a parent is known. showAd takes the front
 * ad, attaches an inflated item view to the parent and starts rendering. On render success it puts
 * the rendered view in the container and preloads the next ad. dismissAd detaches the item and
 * drops the view references, but the slot, TTAdNative and any cached ads stay.
 */
package com.weldeza.sports.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.R;

import java.util.ArrayList;
import java.util.List;

public final class ExpressFeedAdView {
    public String codeId;
    private TTAdNative adNative;
    public ViewGroup parentView;
    /**
     * Front-consumed cache: showAd removes entry 0, and each successful load replaces the whole
     * list.
     */
    List<TTNativeExpressAd> ads = new ArrayList<>();
    private View adView;
    /**
     * Set together with adView and cleared by dismissAd, which is why onRenderSuccess checks it
     * for null.
     */
    FrameLayout adContainer;
    private AdSlot adSlot;
    /**
     * scene and reportKey are saved by showAd so the deferred show in loadAd and the ad listeners
     * report with them.
     */
    public String scene;
    public String reportKey;

    public ExpressFeedAdView(String codeId) {
        this.codeId = codeId;
    }

    /**
     * Does nothing unless an item is shown. parentView is always set when adView is, because
     * showAd stores it before inflating. After this, the next showAd inflates a fresh item.
     */
    public final void dismissAd() {
        if (adView == null) {
            return;
        }
        LogUtils.debug("gamesdk_ttExpressFeedAd", "dismissAd");
        adView.setVisibility(View.GONE);
        parentView.setVisibility(View.GONE);
        parentView.removeView(adView);
        adContainer.removeAllViews();
        adContainer = null;
        parentView = null;
        adView = null;
    }

    public final void loadAd(boolean thenShow) {
        LogUtils.debug("gamesdk_ttExpressFeedAd", "loadAd mCodeId:" + this.codeId);
        if (adSlot == null) {
            // Example: a 360 screen width gives 290 × 235 unless a configured exit-ad size
            // replaces both values.
            float expressViewWidth = ViewUtils.getScreenWidth(AppEnv.getContext()) - 70;
            if (expressViewWidth <= 0) {
                // 屏幕宽度代码未加载出来，给一个默认的
                expressViewWidth = 290f;
            }
            float expressViewHeight = 235f;

            if (GameSdkAdConfig.getGameExitAdSize() != null) {
                // 优先使用配置的尺寸
                expressViewWidth = GameSdkAdConfig.getGameExitAdSize().width;
                expressViewHeight = GameSdkAdConfig.getGameExitAdSize().height;
            }

            adSlot = new AdSlot.Builder()
                    .setCodeId(this.codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)    // 单位dp
                    .setImageAcceptedSize(600, 150)
                    .build();
        }
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(AppEnv.getContext());
            } catch (Exception e) {
                // 上报创建失败
                AdErrorReporter.report("createAdNative-游戏退出模板信息流", 0, e.getMessage());
            }
            // Creation failed: no request is sent and no callback fires.
            if (adNative == null) {
                return;
            }
        }
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.debug("gamesdk_ttExpressFeedAd", "loadAd onError code: " + code + " message: " + message);

                AdEventReporter adEventReporter = new AdEventReporter();
                adEventReporter.report("", codeId, "", (byte) 21, "游戏退出模板信息流", scene, "模板信息流", "穿山甲");

                AdErrorReporter.report("onError-游戏退出模板信息流", code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                // An empty result keeps whatever was cached before.
                if (ttNativeExpressAds.isEmpty()) {
                    return;
                }
                for (TTNativeExpressAd ad : ttNativeExpressAds) {
                    LogUtils.debug("gamesdk_ttExpressFeedAd", "loadAd onNativeAdLoad imageMode: " + ad.getImageMode() + " type:" + ad.getInteractionType());
                }
                // Replaced, not appended, so the cache holds only the latest batch of at most one
                // ad.
                ads.clear();
                ads.addAll(ttNativeExpressAds);

                // parentView is set only by an earlier showAd, so a load finishing before any
                // show, or after dismissAd, just keeps the ad cached.
                if (thenShow && parentView != null) {
                    showAd(parentView, scene, reportKey);
                }
            }
        });
    }

    /**
     * Returns true once rendering has started, not when it finishes. parentView must be non-null.
     * With an empty cache it hides the parent, starts a load that will not show by itself, and
     * returns false.
     */
    public final boolean showAd(ViewGroup parentView, String scene, String reportKey) {
        this.parentView = parentView;
        this.scene = scene;
        this.reportKey = reportKey;
        if (ads.isEmpty()) {
            LogUtils.info("gamesdk_ttExpressFeedAd", "showAd error ad is empty and mCodeId: " + codeId);
            this.parentView.setVisibility(View.GONE);
            loadAd(false);
            return false;
        }
        // The item layout is inflated once and reused for later shows until dismissAd clears it.
        if (adView == null) {
            adView = LayoutInflater.from(this.parentView.getContext()).inflate(R.layout.cmgame_sdk_feed_ad_item, null, false);
            adView.findViewById(R.id.cmgame_sdk_ad_bottom_line).setVisibility(View.GONE);
            adContainer = adView.findViewById(R.id.cmgame_sdk_ad_container);
        }
        try {
            // The ad leaves the cache before rendering, so a failure below still uses it up.
            TTNativeExpressAd ad = ads.get(0);
            this.ads.remove(0);
            adView.setVisibility(View.VISIBLE);
            // Removing first keeps a repeated showAd from adding the view while it still has a
            // parent, which addView rejects.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            this.parentView.addView(adView);
            this.parentView.setVisibility(View.VISIBLE);
            // Click and show send the same report fields with different event codes. scene and
            // reportKey are read when the callback fires, so a later showAd with new values
            // changes what an earlier ad reports.
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    LogUtils.debug("gamesdk_ttExpressFeedAd", "onAdClicked and mCodeId: " + codeId);
                    AdEventReporter adEventReporter = new AdEventReporter();
                    adEventReporter.report("", codeId, "", (byte) 2,"游戏退出模板信息流", ExpressFeedAdView.this.scene, "模板信息流", "穿山甲");
                    AdConfigUtils.reportProgress(ExpressFeedAdView.this.reportKey, 14, 2);
                }

                @Override
                public void onAdShow(View view, int i) {
                    LogUtils.debug("gamesdk_ttExpressFeedAd", "onAdShow and mCodeId: " + codeId);
                    AdEventReporter adEventReporter = new AdEventReporter();
                    adEventReporter.report("", codeId, "", (byte) 1,"游戏退出模板信息流", ExpressFeedAdView.this.scene, "模板信息流", "穿山甲");

                    AdConfigUtils.reportProgress(ExpressFeedAdView.this.reportKey, 14, 1);
                }

                @Override
                public void onRenderFail(View view, String s, int i) {

                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    LogUtils.debug("gamesdk_ttExpressFeedAd", "onRenderSuccess and mCodeId: " + codeId);
                    // A render that finishes after dismissAd finds a null container, so nothing is
                    // attached and no preload starts.
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                        // Preloads so the next showAd finds an ad cached; false keeps it from
                        // showing by itself.
                        loadAd(false);
                    }
                }
            });
            ad.render();

            LogUtils.debug("gamesdk_ttExpressFeedAd", "showAd and type: " + ad.getInteractionType() + " mCodeId: " + codeId);
            return true;
        } catch (Exception e) {
            // Any failure while attaching or rendering hides the parent and returns false.
            this.parentView.setVisibility(View.GONE);
            LogUtils.error("gamesdk_ttExpressFeedAd", "showAd error and mCodeId: " + codeId + " message: " + e.getMessage());

            return false;
        }
    }
}
