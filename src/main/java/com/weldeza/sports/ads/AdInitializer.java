/*
 * Wires the app's ad stack into process start-up. Both activate and deactivate first run init.
 * init installs the process-wide strategy objects into static holders, warms the WebView user
 * agent and starts the ads SDK, which registers default native layout ids once ready. It also runs
 * install attribution. Then, only in the main process, activate or deactivate adds or removes the
 * same reward-video and express placement lists and the interstitial strategy. Attribution state
 * persists in the AttributionManager's storage between launches, and each outcome is forwarded
 * with channel metadata on the shared worker handler.
 */
package com.weldeza.sports.ads;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.achievement.AchievementActivity;
import com.bridazo.test.ad.reward.RewardVideoActivity;
import com.bridazo.test.main.goldcoin.DrawCashBoardActivity;
import com.bridazo.test.main.goldcoin.PromptWatchRewardActivity;
import com.bridazo.test.module.challengegame.ChallengeGameActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.vallara.AcbAdsProvider;
import net.vallara.ads.adserver.model.AttributionInfo;

/**
 * Singleton reached only through getInstance; the private constructor blocks other instances.
 */
public final class AdInitializer {

    private AdInitializer() {
    }

    public static AdInitializer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is built when this nested class is first loaded, so the JVM
     * guarantees a single instance without explicit locking.
     */
    static final class InstanceHolder {
        static final AdInitializer instance = new AdInitializer();
    }

    /**
     * Runs on every activate and deactivate call, so each call reassigns the static holders,
     * repeats the SDK initialize call and reruns the attribution flow. The anonymous callbacks
     * below capture application.
     */
    private void init(Application application) {
        // Each reward revenue update logs cpm both as a topic event and as app revenue, and ecpm
        // as a separate revenue_ecpm value.
        RewardListenerHolder.listener = new RewardListenerHolder.ValueListener() {
            @Override
            public void onChanged(double cpm, double ecpm) {
                AutopilotEvents.logTopicEventWithValue("topic-l-7hzmn30p6", "cpminfo_collect", cpm);
                AutopilotEvents.logAppEventWithValue("revenue", cpm);
                AutopilotEvents.logAppEventWithValue("revenue_ecpm", ecpm);
            }
        };

        // StrategyRegistry and PlacementLoader read these static slots. They throw in debug builds
        // when a slot is still null, so these assignments must happen before any placement lookup.
        RewardRelationshipManager.strategy = new RewardRelationship();
        SearchPlaceholderHolder.placeholder = new DefaultSearchPlaceholder();
        StrategyRegistry.strategy = new ExpressAdRelationship();
        PlacementLoader.source = new InterstitialPlacementSource();

        // WebSettings.getDefaultUserAgent exists from API 17, so older devices do not even
        // schedule the task.
        if (Build.VERSION.SDK_INT >= 17) {
            // Warms up the WebView user agent off the main thread
            TaskExecutor.getInstance().executor.execute(new Runnable() {
                @Override
                public final void run() {
                    // Any exception from the WebView provider is swallowed and the returned string
                    // is discarded; only the call itself matters.
                    try {
                        if (Build.VERSION.SDK_INT >= 17) {
                            WebSettings.getDefaultUserAgent(application);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        // The callback runs after the SDK reports it is initialized. Only then are the default
        // view configs registered in AdManager.
        AdsManager.getInstance().initialize(application, new AdsManager.InitCallback() {
            @Override
            public void onInitComplete() {
                Logger.log("AdActiveHelper", "GE onInitialized");
                AdManager adManager = AdManager.getInstance();
                // The fields are filled with view ids from R, for example the close button id as
                // weight.
                ViewConfig config = new ViewConfig();
                config.weight = R.id.close_btn;
                config.limit = R.id.s9;
                config.count = R.id.s_;
                // Maps the ad layout's title, body, call-to-action, media, icon and privacy views
                // by id for native rendering.
                NativeViewIds ads = new NativeViewIds(R.layout.ad);
                ads.bodyId = R.id.l;
                ads.ctaId = R.id.od;
                ads.mediaId = R.id.b4a;
                ads.iconId = R.id.a81;
                ads.privacyId = R.id.an6;
                ads.titleId = R.id.title;

                // Get-or-create of a nested map, so that configs["default"]["default"] holds
                // config. Lowercasing with Locale.ENGLISH keeps the key independent of the device
                // locale; "default" itself is unchanged by it.
                Map<String, ViewConfig> appEvents = adManager.configs.get("default".toLowerCase(Locale.ENGLISH));
                if (appEvents == null) {
                    appEvents = new HashMap<>();
                    adManager.configs.put("default".toLowerCase(Locale.ENGLISH), appEvents);
                }

                appEvents.put("default".toLowerCase(Locale.ENGLISH), config);
                // Same get-or-create pattern for adCaches, storing the native view ids under
                // "default"/"default".
                Map<String, NativeViewIds> adInfos = adManager.adCaches.get("default".toLowerCase(Locale.ENGLISH));
                if (adInfos == null) {
                    adInfos = new HashMap<>();
                    adManager.adCaches.put("default".toLowerCase(Locale.ENGLISH), adInfos);
                }

                adInfos.put("default".toLowerCase(Locale.ENGLISH), ads);
            }
        });
        // The listener is assigned before the storage checks below because the replay branch calls
        // it directly.
        AttributionManager manager = new AttributionManager(application);
        manager.attributionListener = new AttributionCallback() {
            // Collects the channel metadata values and posts an AdConfigPoster on the worker
            // handler, so the config is sent off the calling thread together with the campaign and
            // ad set ids.
            private void report(String campaignId,String adsetId) {
                AdsManager adsManager = AdsManager.getInstance();
                final String media = ChannelMetaDataUtils.getChannelValue(application,"Media");
                final String channel =ChannelMetaDataUtils.getChannel(application);
                final String store = ChannelMetaDataUtils.getChannelValue(application,"Store");
                final String agency = ChannelMetaDataUtils.getChannelValue(application,"Agency");
                final String custom = ChannelMetaDataUtils.getChannelValue(application,"Custom");
                ThreadHub.SingletonHolder.getInstance().workerHandler.post(new AdConfigPoster(adsManager, media, channel, store, agency, custom, campaignId, adsetId));

            }


            @Override
            public void onAttributionFailed() {
                // A failed attribution is still reported, with "none" for both campaign and ad
                // set.
                report("none","none");
            }

            @Override
            public void onAttributionSuccess(AttributionInfo info) {
                report(info.campaign_id,info.adset_id);
            }


        };
        // Attribution runs only when the process command line matches the package name, that is,
        // the main process; other processes skip it.
        if (SystemUtils.readProcessCmdline().equalsIgnoreCase(manager.context.getPackageName())) {
            // The first launch only clears the first_start flag (it is absent, so it reads as
            // true), so no request is made before the second launch.
            if (manager.storage.getBoolean("first_start", true)) {
                manager.storage.putBoolean("first_start", false);
            } else if (manager.storage.getBoolean("is_attribution_got", false)) {
                String media_source = manager.storage.getString("attribution_media", "");
                String channel = manager.storage.getString("attribution_channel", "");
                String compaign_id = manager.storage.getString("attribution_compaign", "");
                String agency = manager.storage.getString("attribution_agency", "");
                String ad_set = manager.storage.getString("attribution_ad_set", "");
                String ad_id = manager.storage.getString("attribution_ad_id", "");
                long act_ts = manager.storage.prefs.getLong("attribution_act_ts", 0L);
                AttributionInfo attributionInfo = new AttributionInfo();
                attributionInfo.setMedia_source(media_source);
                attributionInfo.setChannel(channel);
                attributionInfo.setCampaign_id(compaign_id);
                attributionInfo.setAgency(agency);
                attributionInfo.setAdset_id(ad_set);
                attributionInfo.setAd_id(ad_id);
                attributionInfo.setAct_ts(act_ts);
                manager.attributionListener.onAttributionSuccess(attributionInfo);
            } else {
                // The stored request count defaults to 0. At 3 or more the result is marked as
                // obtained and no request is sent, so later launches take the replay branch with
                // whatever values are stored.
                manager.organicRequestCount = manager.storage.getInt("attribution_request", 0);
                if (manager.organicRequestCount >= 3) {
                    manager.storage.putBoolean("is_attribution_got", true);
                } else {
                    try {
                        String url = "https://attribute.atcloudbox.com/i/";
                        final AdHttpRequest task = new AdHttpRequest(url);
                        // The response is handled by AttributionResultListener, which is given
                        // this manager.
                        task.setResultListener(new AttributionResultListener(manager));
                        String pkg = manager.context.getPackageName();
                        String deviceId = "";
                        try {
                            TelephonyManager tm = (TelephonyManager) manager.context.getSystemService("phone");
                            // The device id is read only when READ_PHONE_STATE is granted (0 is
                            // PERMISSION_GRANTED); otherwise it stays empty.
                            if (tm != null && ActivityCompat.checkSelfPermission(manager.context, "android.permission.READ_PHONE_STATE") == 0) {
                                deviceId = tm.getDeviceId();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        // mid is the MD5 hex of the device id only when the id is longer than 5
                        // characters; null, empty or short ids send an empty mid.
                        final String mid = deviceId != null && deviceId.length() > 5 ? SystemUtils.md5Hex(deviceId) : "";
                        String androidId = "";
                        try {
                            androidId = Settings.Secure.getString(manager.context.getContentResolver(), "android_id");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        String oaid = AdsManager.getOaid();
                        String ts = "" + System.currentTimeMillis();
                        String key = "";
                        try {
                            // The signature covers package, mid and the millisecond timestamp plus
                            // a fixed suffix, so each request carries a different key. If hashing
                            // throws, key stays empty.
                            key = SystemUtils.md5Hex(pkg + mid + ts + "ATTRIBUTION_SECRET_PLACEHOLDER");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        task.addHeader("pkg", pkg);
                        task.addHeader("mid", mid);
                        task.addHeader("android_id", androidId);
                        task.addHeader("oaid", oaid);
                        task.addHeader("ts", ts);
                        task.addHeader("key", key);
                        task.addHeader("version", "1.0");
                        // The request runs on the shared worker handler.
                        task.start(ThreadHub.SingletonHolder.getInstance().workerHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        // The customer user id is forwarded to the ads provider only from the main process.
        if (HSApplication.isMainProcess()) {
            HSApplication.getCustomerUserID(new HSApplication.CustomerUserIdListener() {
                @Override
                public final void onCustomerUserId(String uid) {
                    AcbAdsProvider.setCustomerUserId(uid);
                }
            });
        }

        // strictMode on the shared ad cache store is switched off on every init.
        AdCacheStore.AdCacheHolder.getInstance().strictMode = false;
    }


    /**
     * init always runs first. Placement setup then happens only when the process name equals the
     * package name (compared ignoring case); the ":work" process gets init only.
     */
    public final void activate(Application application) {
        Logger.log("AdActiveHelper", "active");
        init(application);
        if (HSApplication.getProcessName().equalsIgnoreCase(application.getPackageName())) {
            // Registers the activities that act as ad sources; deactivate does not undo this.
            AdSourceFactory.getInstance().setSourceClasses(RewardVideoActivity.class, DrawCashBoardActivity.class, PromptWatchRewardActivity.class, ChallengeGameActivity.class, AchievementActivity.class);


            PlacementDiff placementDiff = new PlacementDiff();
            // Must match the list in deactivate so that activate and deactivate stay symmetric;
            // "Quiz" appears in both this list and the express list.
            String[] rewardVideoPlacement = {"MultiReward", "RewardVideoTask", "WheelRewardVideo",
                    "GoldCoin", "ChallengeGame", "Achievement", "Quiz", "BONUS"};
            for (String name : rewardVideoPlacement) {
                placementDiff.addPlacements(name);
            }
            // Placement additions take effect on commit.
            placementDiff.commit();


            ExpressAdActivator expressAdActivator = new ExpressAdActivator();
            String[] expressAdPlacementList = {"MePage", "PageChallenge",
                    "ResultCard", "CardDouble", "DailyNewsFeed", "BytePowerReward", "Quiz"};
            for (String name : expressAdPlacementList) {
                expressAdActivator.activatePlacements(name);
            }
            expressAdActivator.commit();
            // The name matches the strategy that InterstitialPlacementSource returns for every
            // interstitial placement.
            AdManager.getInstance().activatePlacements("AdInterstitialStrategy");
        } else if (HSApplication.getProcessName().equals(application.getPackageName() + ":work")) {

        }
    }

    /**
     * Mirror of activate: it runs init again, then in the main process removes the same two
     * placement lists and deactivates the interstitial strategy. ExpressAdRelationship calls it
     * before storing a flipped value and calls activate afterwards, so the lists here must stay in
     * step with activate.
     */
    public final void deactivate(Application application) {
        Logger.log("AdActiveHelper", "active");
        init(application);
        if (HSApplication.getProcessName().equalsIgnoreCase(application.getPackageName())) {
            PlacementDiff placementDiff = new PlacementDiff();
            String[] rewardVideoPlacement = {"MultiReward", "RewardVideoTask", "WheelRewardVideo",
                    "GoldCoin", "ChallengeGame", "Achievement", "Quiz", "BONUS"};
            for (String name : rewardVideoPlacement) {
                placementDiff.removePlacements(name);
            }
            placementDiff.commit();

            ExpressAdActivator expressAdActivator = new ExpressAdActivator();
            String[] expressAdPlacementList = {"MePage", "PageChallenge",
                    "ResultCard", "CardDouble", "DailyNewsFeed", "BytePowerReward", "Quiz"};
            for (String name : expressAdPlacementList) {
                expressAdActivator.deactivatePlacements(name);
            }
            expressAdActivator.commit();
            AdManager.getInstance().deactivatePlacements("AdInterstitialStrategy");
        } else if (HSApplication.getProcessName().equals(application.getPackageName() + ":work")) {

        }
    }
}
