/*
 * Brings up the third-party ad network SDKs through the net.vallara adapter classes and forwards
 * GDPR consent to them. init runs initAdapters once under a static flag and registers a config
 * listener, so the same initAdapters pass repeats whenever the ad config changes. initMainSdks
 * starts a separate set of vendors and is not called by init. Every vendor call sits in its own
 * try block that catches Throwable and discards it, so one vendor failing, or its classes failing
 * to load, never stops the calls after it or reaches the caller.
 */
package com.weldeza.sports.ads;

import android.app.Application;

import net.vallara.ads.adadapter.AdcolonyAdCommon;
import net.vallara.ads.adadapter.AdcolonyInterstitialAdapter.AdcolonyInterstitialAdapter;
import net.vallara.ads.adadapter.AdcolonyRewardedVideoAdapter.AdcolonyRewardedVideoAdapter;
import net.vallara.ads.adadapter.AdmobBannerAdapter.AdmobBannerAdapter;
import net.vallara.ads.adadapter.AdmobInterstitialAdapter.AdmobInterstitialAdapter;
import net.vallara.ads.adadapter.AdmobNativeAdapter.AdmobNativeAdapter;
import net.vallara.ads.adadapter.AdmobRewardedVideoAdapter.AdmobRewardedVideoAdapter;
import net.vallara.ads.adadapter.AdmobpandaBannerAdapter.AdmobpandaBannerAdapter;
import net.vallara.ads.adadapter.AdmobpandaInterstitialAdapter.AdmobpandaInterstitialAdapter;
import net.vallara.ads.adadapter.AdmobpandaNativeAdapter.AdmobpandaNativeAdapter;
import net.vallara.ads.adadapter.AdmobpandaRewardedVideoAdapter.AdmobpandaRewardedVideoAdapter;
import net.vallara.ads.adadapter.AmazonBannerAdapter.AmazonBannerAdapter;
import net.vallara.ads.adadapter.AmazonInterstitialAdapter.AmazonInterstitialAdapter;
import net.vallara.ads.adadapter.AmazondtbBannerAdapter.AmazondtbBannerAdapter;
import net.vallara.ads.adadapter.AmazondtbInterstitialAdapter.AmazondtbInterstitialAdapter;
import net.vallara.ads.adadapter.ApplovinAdCommon;
import net.vallara.ads.adadapter.ApplovinBannerAdapter.ApplovinBannerAdapter;
import net.vallara.ads.adadapter.ApplovinInterstitialAdapter.ApplovinInterstitialAdapter;
import net.vallara.ads.adadapter.ApplovinNativeAdapter.ApplovinNativeAdapter;
import net.vallara.ads.adadapter.ApplovinRewardedVideoAdapter.ApplovinRewardedVideoAdapter;
import net.vallara.ads.adadapter.BaiduInterstitialAdapter.BaiduInterstitialAdapter;
import net.vallara.ads.adadapter.BaiduNativeAdapter.BaiduNativeAdapter;
import net.vallara.ads.adadapter.ChartboostInterstitialAdapter.AcbChartboostInterstitialManager;
import net.vallara.ads.adadapter.ChartboostInterstitialAdapter.ChartboostInterstitialAdapter;
import net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter.AcbChartboostRewardedVideoManager;
import net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter.ChartboostRewardedVideoAdapter;
import net.vallara.ads.adadapter.CriteoBannerAdapter.CriteoBannerAdapter;
import net.vallara.ads.adadapter.DisplayioInterstitialAdapter.DisplayioInterstitialAdapter;
import net.vallara.ads.adadapter.GdtBannerAdapter.GdtBannerAdapter;
import net.vallara.ads.adadapter.GdtInterstitialAdapter.GdtInterstitialAdapter;
import net.vallara.ads.adadapter.GdtNativeAdapter.GdtNativeAdapter;
import net.vallara.ads.adadapter.GdtRewardedVideoAdapter.GdtRewardedVideoAdapter;
import net.vallara.ads.adadapter.InmobiAdCommon;
import net.vallara.ads.adadapter.InmobiBannerAdapter.InmobiBannerAdapter;
import net.vallara.ads.adadapter.InmobiInterstitialAdapter.InmobiInterstitialAdapter;
import net.vallara.ads.adadapter.InmobiNativeAdapter.InmobiNativeAdapter;
import net.vallara.ads.adadapter.InmobicnBannerAdapter.InmobicnBannerAdapter;
import net.vallara.ads.adadapter.InmobicnNativeAdapter.InmobicnNativeAdapter;
import net.vallara.ads.adadapter.InneractiveAdCommon;
import net.vallara.ads.adadapter.InneractiveBannerAdapter.InneractiveBannerAdapter;
import net.vallara.ads.adadapter.InneractiveInterstitialAdapter.InneractiveInterstitialAdapter;
import net.vallara.ads.adadapter.IronsourceBannerAdapter.IronsourceBannerAdapter;
import net.vallara.ads.adadapter.IronsourceInterstitialAdapter.IronsourceInterstitialAdapter;
import net.vallara.ads.adadapter.IronsourceRewardedVideoAdapter.IronsourceRewardedVideoAdapter;
import net.vallara.ads.adadapter.MopubAdCommon;
import net.vallara.ads.adadapter.MopubBannerAdapter.MopubBannerAdapter;
import net.vallara.ads.adadapter.MopubInterstitialAdapter.MopubInterstitialAdapter;
import net.vallara.ads.adadapter.MopubNativeAdapter.MopubNativeAdapter;
import net.vallara.ads.adadapter.MytargetAdCommon;
import net.vallara.ads.adadapter.OppoBannerAdapter.OppoBannerAdapter;
import net.vallara.ads.adadapter.OppoInterstitialAdapter.OppoInterstitialAdapter;
import net.vallara.ads.adadapter.OppoNativeAdapter.OppoNativeAdapter;
import net.vallara.ads.adadapter.OppoRewardedVideoAdapter.OppoRewardedVideoAdapter;
import net.vallara.ads.adadapter.SmaatoInterstitialAdapter.SmaatoInterstitialAdapter;
import net.vallara.ads.adadapter.SmaatovideoInterstitialAdapter.SmaatovideoInterstitialAdapter;
import net.vallara.ads.adadapter.StartappAdCommon;
import net.vallara.ads.adadapter.StartappBannerAdapter.StartappBannerAdapter;
import net.vallara.ads.adadapter.StartappInterstitialAdapter.StartappInterstitialAdapter;
import net.vallara.ads.adadapter.TapjoyInterstitialAdapter.TapjoyInterstitialAdapter;
import net.vallara.ads.adadapter.TapjoyRewardedVideoAdapter.TapjoyRewardedVideoAdapter;
import net.vallara.ads.adadapter.TiktokInterstitialAdapter.TiktokInterstitialAdapter;
import net.vallara.ads.adadapter.TiktokRewardedVideoAdapter.TiktokRewardedVideoAdapter;
import net.vallara.ads.adadapter.ToutiaoBannerAdapter.ToutiaoBannerAdapter;
import net.vallara.ads.adadapter.ToutiaoInterstitialAdapter.ToutiaoInterstitialAdapter;
import net.vallara.ads.adadapter.ToutiaoNativeAdapter.ToutiaoNativeAdapter;
import net.vallara.ads.adadapter.UnityAdCommon;
import net.vallara.ads.adadapter.UnityBannerAdapter.UnityBannerAdapter;
import net.vallara.ads.adadapter.UnityInterstitialAdapter.UnityInterstitialAdapter;
import net.vallara.ads.adadapter.UnityRewardedVideoAdapter.UnityRewardedVideoAdapter;
import net.vallara.ads.adadapter.VungleAdCommon;
import net.vallara.ads.adadapter.VungleBannerAdapter.VungleBannerAdapter;
import net.vallara.ads.adadapter.VungleInterstitialAdapter.VungleInterstitialAdapter;
import net.vallara.ads.adadapter.VungleRewardedVideoAdapter.VungleRewardedVideoAdapter;

/**
 * All members are static. init and updateGdprConsent are static synchronized, so they share the
 * class object as their lock and never run at the same time. initMainSdks and initAdapters take no
 * lock.
 */
public final class AdAdapterManager {
    /**
     * Becomes true only after the first init has run initAdapters and registered the config
     * listener. Nothing here resets it, so the listener is registered at most once for the life of
     * this class.
     */
    private static boolean initialized = false;

    /**
     * 初始化各三方SDK，首次调用生效，后续调用不生效
     */
    public synchronized static void init(final Application application) {
        // Logs on every call, including repeated calls that return at the next check, so the start
        // message alone does not prove that initialization ran; the end message is logged only on
        // the first call.
        GoldenEyeLogger.infoTagged("AcbAdsInit", "AcbAdAdapterManager  init");
        if (initialized) {
            return;
        }
        // Runs the full initAdapters pass right away with the Application from this first call.
        // The listener below captures the same Application, so the arguments of later calls are
        // ignored.
        initAdapters(application);
        // Each config change re-runs initAdapters, so every initializeSDK call there can happen
        // many times in one process: once here and once per onConfigChanged. initAdapters itself
        // takes no lock, so this class does not serialize these re-runs against other callers.
        AdConfigManager.addListener(new ConfigListener() {
            @Override
            public void onConfigChanged() {
                AdAdapterManager.initAdapters(application);
            }
        });
        // Set after the listener is added. Because init holds the class lock throughout, a second
        // caller blocks until this point and then sees true.
        initialized = true;
        GoldenEyeLogger.infoTagged("AcbAdsInit", "AcbAdAdapterManager  init end");

    }

    /**
     * Pushes one consent value to thirteen vendor entry points in a fixed order, each in its own
     * try block, so a vendor that throws or cannot be loaded is skipped and the rest still receive
     * the value. The method reports nothing about which vendors were updated. Vendors started by
     * initAdapters but absent here, such as Admob, Oppo or Amazon, get no consent call from this
     * method.
     */
    public synchronized static void updateGdprConsent(boolean granted){
        try {
            AdcolonyAdCommon.updateGdprConsentGranted(granted);
        }catch (Throwable e){
            // Nothing
        }
        try {
            // Chartboost consent goes through two singleton managers, one for interstitial and one
            // for rewarded video (the second is below). Most other vendors here use a shared
            // common class instead.
            AcbChartboostInterstitialManager.getInstance().updateGdprConsentGranted(granted);
        }catch (Throwable e){
            // Nothing
        }
        
        try{
            ApplovinAdCommon.updateGdprConsentGranted(granted);
        }catch (Throwable e){
            // Nothing
        }
        
        try {
            AcbChartboostRewardedVideoManager.getInstance().updateGdprConsentGranted(granted);
        }catch (Throwable e){
            // Nothing
        }
        
        try{
            InmobiAdCommon.updateGdprConsentGranted(granted);
        }catch (Throwable e){
            // Nothing
        }
        
        try {
            StartappAdCommon.updateGdprConsentGranted(granted);
        }catch (Throwable e){
            // Nothing
        }
        
        try{
            InneractiveAdCommon.updateGdprConsentGranted(granted);
        }catch (Throwable e){
            // Nothing
        }
        
        try {
            MopubAdCommon.updateGdprConsentGranted(granted);
        }catch (Throwable e){
            // Nothing
        }

        try{
            // Tapjoy has no common class here, so consent is set on its rewarded video adapter and
            // its interstitial adapter one after the other.
            TapjoyRewardedVideoAdapter.updateGdprConsentGranted(granted);
        }catch (Throwable e){
            // Nothing
        }

        try{
            TapjoyInterstitialAdapter.updateGdprConsentGranted(granted);
        }catch (Throwable e){
            // Nothing
        }
        
        try{
            UnityAdCommon.updateGdprConsentGranted(granted);
        }catch (Throwable e){
            // Nothing
        }
        
        try{
            VungleAdCommon.updateGdprConsentGranted(granted);
        }catch (Throwable e){
            // Nothing
        }
        
        try{
            // Mytarget appears only in this method; neither initAdapters nor initMainSdks starts
            // it.
            MytargetAdCommon.updateGdprConsentGranted(granted);
        }catch (Throwable e){
            // Nothing
        }
    }
    
    /**
     * Starts a second group of vendors (Adcolony, Chartboost, Ironsource, Unity, Startapp), none
     * of which initAdapters includes. This method is not synchronized, not guarded by the
     * initialized flag and not re-run on config changes, so each direct call repeats every
     * initializeSDK below. Every call passes the Application and null as its second argument, and
     * failures are swallowed as in initAdapters.
     */
    public static void initMainSdks(Application application) {
        try {
            // Adcolony and Chartboost each get one initializeSDK call per ad format, rewarded
            // video before interstitial.
            AdcolonyRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            AdcolonyInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            ChartboostRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            ChartboostInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        // Ironsource and then Unity each get three calls, in this order: rewarded video,
        // interstitial, banner.
        try {
            IronsourceRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            IronsourceInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            IronsourceBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            UnityRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            UnityInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            UnityBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        // Startapp banner is started before Startapp interstitial. This is the last block, so a
        // failure here affects nothing else.
        try {
            StartappBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            StartappInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
    }


    /**
     * 初始化各三方SDK
     */
    public static void initAdapters(Application application) {
        // Called once from init and again on each config change notification, and callers can also
        // call it directly. It holds no lock and keeps no state in this class, so every call
        // repeats the whole sequence below. The order of the blocks is the order in which the SDKs
        // start. Each adapter receives the Application and null.
        GoldenEyeLogger.infoTagged("AcbAdsInit", "AcbAdAdapterManager  initInternal");

        // initialize Oppo SDK
        try {
            // Catching Throwable rather than Exception also swallows Errors such as
            // NoClassDefFoundError or ExceptionInInitializerError, which are raised when an
            // adapter class cannot be loaded, so the pass moves on to the next vendor.
            OppoInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            OppoBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            OppoNativeAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            OppoRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        // initialize GDT SDK
        try {
            GdtBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            GdtRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            GdtInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            GdtNativeAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        
        try {
            // Tiktok gets only interstitial and rewarded video calls here, with no banner or
            // native call.
            TiktokInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            TiktokRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        
        
        try {
            // AdCaffeInitLauncher takes no Application, unlike the adapter calls around it. It
            // runs between the Tiktok and Admobpanda groups and is guarded the same way.
            AdCaffeInitLauncher.initAdCaffe();
        } catch (Throwable e) {
            //NothingD
        }
        // initialize AdmobPanda sdk
        try {
            // Admobpanda and Admob each get four calls, one per format, starting with native;
            // Admobpanda is started before Admob.
            AdmobpandaNativeAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            AdmobpandaBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            AdmobpandaInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            AdmobpandaRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }

        // initialize Admob sdk
        try {
            AdmobNativeAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            AdmobInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            AdmobBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            AdmobRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }

        // initialize applovin SDK
        try {
            // Applovin is started for interstitial, rewarded video, banner and native, in that
            // order.
            ApplovinInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            ApplovinRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            ApplovinBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            ApplovinNativeAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        // initialize Amazon dtb SDK
        try {
            // Two Amazon adapter families are started separately: first the dtb pair, then the
            // plain Amazon pair, each with banner before interstitial.
            AmazondtbBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //nothing
        }
        try {
            AmazondtbInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //nothing
        }
        try {
            AmazonBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        try {
            AmazonInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        // initialize Baidu SDK
        try {
            // Baidu gets only interstitial and native calls here.
            BaiduInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //nothing
        }
        try {
            BaiduNativeAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //nothing
        }
        // initialize Criteo SDK
        try {
            CriteoBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //Nothing
        }
        // initialize Display.io SDK
        try {
            DisplayioInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            // Nothing
        }
        // initialize Inmobi SDK
        try {
            // Inmobi calls are interleaved with Inmobi CN: Inmobi banner and interstitial come
            // first, then the CN banner and CN native, and only then Inmobi native. Moving any of
            // these blocks changes the start order across the two families.
            InmobiBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //Nothing
        }
        // initialize Inmobi SDK
        try {
            InmobiInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //Nothing
        }
        // initialize Inmobi CN SDK
        try {
            InmobicnBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //Nothing
        }
        // initialize Inmobi CN SDK
        try {
            InmobicnNativeAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //Nothing
        }
        // initialize Inmobi SDK
        try {
            InmobiNativeAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //Nothing
        }
        // initialize Inneractive SDK
        try {
            InneractiveBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //Nothing
        }
        // initialize Inneractive SDK
        try {
            InneractiveInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //Nothing
        }
        // initialize Mopub SDK
        try {
            // Mopub is started in the order native, interstitial, banner. Like Inneractive above
            // it, Mopub has no rewarded video call in either initialization method.
            MopubNativeAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        // initialize Mopub SDK
        try {
            MopubInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        // initialize Mopub SDK
        try {
            MopubBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        // initialize Smaato SDK
        try {
            // Smaato and Smaatovideo are separate adapter families, each with a single
            // interstitial call.
            SmaatoInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }

        // initialize Smaatovideo SDK
        try {
            SmaatovideoInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        // initialize Tapjoy SDK
        try {
            // Tapjoy is started for rewarded video and then interstitial; updateGdprConsent sets
            // consent on these same two adapters directly.
            TapjoyRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //nothing
        }
        try {
            TapjoyInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }

        // initialize ToutiaoInterstitial SDK
        try {
            // Toutiao is started in the order interstitial, banner, native, with no rewarded video
            // call.
            ToutiaoInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        // initialize ToutiaoBanner SDK
        try {
            ToutiaoBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        // initialize ToutiaoNative SDK
        try {
            ToutiaoNativeAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }

        // initialize Vungle SDK
        try {
            // Vungle is the last group, started in the order banner, rewarded video, interstitial.
            VungleBannerAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        // initialize Vungle SDK
        try {
            VungleRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        // initialize Vungle SDK
        try {
            VungleInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable e) {
            //NothingD
        }
        
        // Reached on every pass whatever failed above, because no exception leaves the try blocks;
        // it does not mean that any SDK actually started.
        GoldenEyeLogger.infoTagged("AcbAdsInit", "AcbAdAdapterManager  initInternal end");
    }

}
