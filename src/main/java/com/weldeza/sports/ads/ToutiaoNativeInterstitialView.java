/*
 * Runs an in-game interstitial made from native ads inside a view tree supplied by the caller. The
 * constructor finds the ad views, sizes the image to the screen width and wires the close area.
 * loadAd builds the ad client and slot and requests ads; its listener retries errors up to three
 * times and queues loaded ads in loadedAds. showNextAd takes the head of that queue and binds it,
 * or requests more when the queue is empty. canShow applies the adReady flag to the root's
 * visibility. Show, click and failure events go through reportEvent.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;

import java.util.ArrayList;
import java.util.List;

public final class ToutiaoNativeInterstitialView
{
    private ImageView adImageView;
    private ImageView adIconView;
    private TextView adTitleView;
    private TextView adDescView;
    private Button downloadButton;
    private Button detailButton;
    private ImageView adLogoView;

    public ViewGroup rootView;
    public TTAdNative adNative;
    /**
     * Set true by showNextAd once an ad is bound; cleared when the queue is empty or loading
     * fails. canShow reads it.
     */
    boolean adReady = false;
    String posId;
    String gameId;
    String gameName;
    /**
     * Only checked for emptiness. The constructor always seeds it with "key_ad_tt", so canShow
     * reduces to the adReady check.
     */
    private List<String> adPriorities = new ArrayList<>();

    public AdSlot adSlot;
    public TTAdNative.NativeAdListener adListener;
    /**
     * Counts error retries for the current request. It is reset after a new request or a
     * successful bind.
     */
    int retryCount = 0;
    /**
     * Limits the show report to one per registered ad; registerInteraction clears it.
     */
    boolean adShowReported = false;
    /**
     * Queue of ads waiting to be shown. showNextAd consumes from index 0.
     */
    List<TTNativeAd> loadedAds = new ArrayList<>();
    TTNativeAd currentAd;

    public ToutiaoNativeInterstitialView(final ViewGroup rootView)
    {
        this.rootView = rootView;
        LogUtils.debug("gamesdk_InterAD","mGameName - "+gameName);
        // The field is a fresh empty list at this point, so this branch always runs.
        if (adPriorities.isEmpty()) {
            adPriorities.add("key_ad_tt");
            LogUtils.debug("gamesdk_InterAD", "initAdPriority default ad：key_ad_tt");
        }

        adImageView = rootView.findViewById(R.id.cmgame_sdk_image_view_ad);
        adIconView = rootView.findViewById(R.id.cmgame_sdk_icon_ad);
        adTitleView = rootView.findViewById(R.id.cmgame_sdk_ad_title);
        adDescView = rootView.findViewById(R.id.cmgame_sdk_text_ad);
        downloadButton = rootView.findViewById(R.id.cmgame_sdk_button_ad_download);
        detailButton = rootView.findViewById(R.id.cmgame_sdk_button_ad_detail);
        adLogoView = rootView.findViewById(R.id.cmgame_sdk_old_interaction_ad_logo);

        RelativeLayout mCloseAdLayout = rootView.findViewById(R.id.cmgame_sdk_close_button_area);
        // Closing hides the root and immediately binds the next queued ad or requests a new one,
        // so a later canShow can show it.
        mCloseAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v)
            {
                if (ToutiaoNativeInterstitialView.this.rootView != null) {
                    ToutiaoNativeInterstitialView.this.rootView.setVisibility(View.INVISIBLE);
                    showNextAd();
                }
            }
        });

        double screenWidth = DeviceInfo.getScreenWidth(AppContext.getContext());
        // The image height is 0.527 of the screen width; a 1080 px wide screen gives (int) 569.16
        // = 569 px.
        int adImageHeight = (int) (screenWidth * 0.527); // 根据比例计算高度
        // 动态设置 adImageView 的高度
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
        imageParams.height = adImageHeight;
        adImageView.setLayoutParams(imageParams);

        // Puts the logo 30 dp above the image bottom. If dpToPx returns 90 px for 30 dp, a 569 px
        // image gives topMargin 479.
        int logoMargin = (int) (adImageHeight - DeviceInfo.dpToPx(AppContext.getContext(), 30.0F));
        // 更新 adLogoView 的 topMargin
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) adLogoView.getLayoutParams();
        logoParams.topMargin = logoMargin;
        adLogoView.setLayoutParams(logoParams);
    }

    /**
     * The same six-view list is passed as both the click views and the creative views. Clicks
     * report event 2 and progress (5, 2); the first onAdShow reports event 1 and progress (5, 1).
     */
    private void registerInteraction(TTNativeAd ttNativeExpressAd)
    {
        // Cleared so the newly registered ad gets its own single show report.
        adShowReported = false;
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adImageView);
        clickViewList.add(downloadButton);
        clickViewList.add(detailButton);
        clickViewList.add(adIconView);
        clickViewList.add(adTitleView);
        clickViewList.add(adDescView);

        ttNativeExpressAd.registerViewForInteraction(rootView, clickViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public final void onAdClicked(View view, TTNativeAd ad)
            {
                LogUtils.debug("gamesdk_InterAD", "onAdClicked");
                String adDesc = (ad != null ? ad.getTitle() : "");
                reportEvent((byte) 2, adDesc);
                AdConfigUtils.reportProgress(gameId, 5, 2);
            }
            @Override
            public final void onAdCreativeClick(View view, TTNativeAd ad)
            {
                LogUtils.debug("gamesdk_InterAD", "onAdCreativeClick");
                String adDesc = (ad != null ? ad.getTitle() : "");
                reportEvent((byte) 2, adDesc);
                AdConfigUtils.reportProgress(gameId, 5, 2);
            }
            @Override
            public final void onAdShow(TTNativeAd ad)
            {
                String adDesc = (ad != null ? ad.getTitle() : "");
                if(!adShowReported) {
                    adShowReported = true;
                    LogUtils.debug("gamesdk_InterAD", "onAdShow mTTPosId: "+posId);
                    reportEvent((byte) 1, adDesc);
                    AdConfigUtils.reportProgress(gameId, 5, 1);
                }else {
                    LogUtils.debug("gamesdk_InterAD", "onAdShow and not report");
                }
            }
        });
    }

    /**
     * A null ad leaves the views unchanged. Any exception while binding is caught and discarded,
     * so later fields may stay unset.
     */
    private void bindAdContent(TTNativeAd ttNativeExpressAd)
    {
        if(ttNativeExpressAd == null){
            return;
        }

        try {
            LogUtils.debug("gamesdk_InterAD", "bindTouTiaoAd mTTPosId: "+posId);

            // The icon and the main image load only when their URL is non-empty; only the first
            // image in the list is used.
            if (ttNativeExpressAd.getIcon() != null && !TextUtils.isEmpty(ttNativeExpressAd.getIcon().getImageUrl())) {
                ImageLoadUtils.load(AppContext.getContext(), ttNativeExpressAd.getIcon().getImageUrl(), adIconView, 0);
            }
            if (ttNativeExpressAd.getImageList() != null && ttNativeExpressAd.getImageList().size() > 0 && !TextUtils.isEmpty(ttNativeExpressAd.getImageList().get(0).getImageUrl())) {
                ImageLoadUtils.load(AppContext.getContext(), ttNativeExpressAd.getImageList().get(0).getImageUrl(), adImageView, 0);
            }
            adDescView.setText(ttNativeExpressAd.getDescription());
            adTitleView.setText(ttNativeExpressAd.getTitle());
            adLogoView.setImageBitmap(ttNativeExpressAd.getAdLogo());

            // Download-type ads show the download button; every other interaction type shows the
            // detail button.
            if (ttNativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                downloadButton.setVisibility(View.VISIBLE);
                detailButton.setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.GONE);
                detailButton.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
        }
    }

    /**
     * With priorities present, the root is shown or hidden according to adReady, and a not-ready
     * attempt reports event 4.
     */
    public final boolean canShow()
    {
        if (hasAdPriority()) {
            return updateVisibility();
        }
        return false;
    }

    private boolean updateVisibility()
    {
        rootView.setVisibility(adReady ? View.VISIBLE : View.GONE);
        if (!adReady) {
            reportEvent((byte) 4, "");
        }
        return adReady;
    }

    private boolean hasAdPriority() {
        return adPriorities != null && !adPriorities.isEmpty();
    }

    /**
     * Precondition: posId must be set before this runs. An empty posId makes the call a no-op.
     */
    final void loadAd()
    {
        if(posId.isEmpty()){
            return;
        }

        // The client and slot are built once and reused. If createAdNative fails, the failure is
        // reported and adNative stays null, so no request is sent below and the next call tries
        // again.
        if (adNative == null  || adSlot == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
            }catch (Exception e){
                AdErrorReporter.report("createAdNative-游戏内插屏",0,e.getMessage());
            }

            // Requests one interaction-type native ad with a 720x380 image for this position id.
            adSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true) 
                    .setNativeAdType(AdSlot.TYPE_INTERACTION_AD)
                    .setImageAcceptedSize(720, 380)
                    .setRewardName("金币") //rewarded play name
                    .setRewardAmount(3) //Number of incentives played
                    .setAdCount(1)
                    .setUserID("user123")
                    .build();
            LogUtils.debug("gamesdk_InterAD", "initAd mTTPosId: "+posId);
        }

        adListener = new TTAdNative.NativeAdListener() {
            @Override
            public final void onError(int errorCode, String message)
            {
                LogUtils.debug("gamesdk_InterAD", "loadH5Interaction onError - code: "+errorCode+" message: "+message);
                // Retries reuse the same slot and listener. Errors at counts 0, 1 and 2 each
                // re-request, so the fourth failed request in a row gives up: it resets the count,
                // clears adReady and reports event 21.
                if(retryCount < 3) {
                    retryCount++;
                    if (adNative != null) {
                        adNative.loadNativeAd(adSlot, adListener);
                    }
                }else{
                    retryCount = 0;
                    adReady = false;
                    reportEvent((byte) 21, "");
                    AdErrorReporter.report("onError-游戏内插屏",errorCode,message);
                }
            }
            @Override
            public final void onNativeAdLoad(List<TTNativeAd> ads)
            {
                if (ads != null&& ads.size() > 0) {
                    // New ads are appended to the queue. showNextAd then binds the oldest queued
                    // ad, which is not necessarily one from this batch.
                    loadedAds.addAll(ads);

                    for (TTNativeAd ttNativeExpressAd : loadedAds) {
                        LogUtils.debug("gamesdk_InterAD", "loadH5Interaction onNativeAdLoad mTTPosId: "+posId+" size: "+ttNativeExpressAd.getTitle());
                    }
                    showNextAd();
                }else{
                    // An empty result only clears adReady; unlike onError, it does not retry.
                    adReady = false;
                }
            }
        };
        if (adNative != null) {
            adNative.loadNativeAd(adSlot, adListener);
        }
        // Resets the counter so the retries above start from zero for this request.
        retryCount = 0;
    }

    public final void showNextAd()
    {
        try {
            if (loadedAds != null && loadedAds.size() > 0) {
                // Binding happens even while the root is hidden. adReady turns true here so a
                // later canShow reveals the bound ad.
                adReady = true;

                TTNativeAd ttNativeExpressAd = loadedAds.get(0);
                bindAdContent(ttNativeExpressAd);
                registerInteraction(ttNativeExpressAd);


                // Removed once bound, so each loaded ad is shown at most once.
                loadedAds.remove(ttNativeExpressAd);
                retryCount = 0;
            } else {
                adReady = false;


                // If the client, slot and listener already exist, the same request is repeated;
                // otherwise loadAd builds them first.
                if(adNative != null && adSlot != null && adListener != null) {
                    adNative.loadNativeAd(adSlot, adListener); // auto reload
                    retryCount = 0;
                }else{
                    loadAd();
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Callers pass 1 on show, 2 on click, 4 when canShow finds no ready ad and 21 when retries run
     * out. gameName fills both the first and the sixth argument.
     */
    final void reportEvent(byte eventType, String adDesc)
    {
        new AdEventReporter().report(gameName, posId, adDesc, eventType, "游戏内插屏", gameName, "插屏", "穿山甲");
    }



}
