/*
 * Turns one placement's configuration map into typed settings: create rejects null or empty maps,
 * and the constructor reads each field and section through JsonValues, passing a default value for
 * each key. Nested classes hold the preload, preemption, load-strategy, standby, auto-refresh and
 * shared common sections, while PoolConfig builds the waterfall, a list of WaterfallItem tiers in
 * ascending priority whose vendors are filtered by OS version and sorted by descending cpm.
 * CommonConfig is built before PoolConfig because every VendorConfig is created with it. After
 * parsing, PoolConfig.addVendor and removeAdcaffeVendor edit the first tier in place.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

import android.os.Build;

import com.ad.adcaffe.network.AdCaffeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PlacementConfig {
   public String placementId;
   boolean initialFlag;
   public boolean strictMinShowTime;
   //ad trigger
   PreloadConfig preload;
   public PoolConfig poolConfig;
   boolean deDuplicate;
   boolean loaderDeDuplicate;
   boolean preloadOnlyInWifi;
   boolean packageFilter;
   PreemptionConfig preemption;
   LoadStrategyConfig loadStrategy;
   StandbyConfig standby;

   public int adServerTimeoutInMillisecond;
   public float bidPriceMultiplier;
   public String tagid;
   public String strategyId;

   //ads info
   public CommonConfig common;
   public AutoRefreshConfig autoRefresh;
   public String switchAnimationStyle;
   public boolean needCompressImage;
   public ShowPreemptionConfig showPreemption;

/**
 * adType is matched against AdType typeName values such as "EXPRESS", not configKey values, to
 * decide which type-specific sections are read.
 */
private PlacementConfig(String adType, String placementId, Map<String,?> map){
      this.placementId = placementId;
      this.initialFlag = false;
      bidPriceMultiplier =
              JsonValues.getFloat(map,1.0f,new String[]{"bidPriceMultiplier"});
      GoldenEyeLogger.infoTagged("bidPriceMultiplier","bidPriceMultiplier  "+bidPriceMultiplier);
      //init proload
      final Map<String, ?> preloadData = JsonValues.getMap(map, "preload");
      // Preload is the only section left null when absent, which is what the hasPreload family
      // tests; the other sections are always constructed.
      preload = (preloadData == null) ? null : new PreloadConfig(preloadData);
      //init preemption
      preemption = new PreemptionConfig(JsonValues.getMap(map,"preemption"));
      //init load Strategy
      loadStrategy = new LoadStrategyConfig(JsonValues.getMap(map,"loadStrategy"));
      //init placement common
      common = new CommonConfig(adType,map);
      //init standby strategy
      standby = new StandbyConfig(JsonValues.getMap(map,"standby"));
      //init pool config
      poolConfig = new PoolConfig(map, placementId, common);
      this.deDuplicate =
              JsonValues.getBoolean(map,false,new String[]{"deDuplicate"});

      this.loaderDeDuplicate =
              JsonValues.getBoolean(map,false,new String[]{"loaderDeDuplicate"});
      this.preloadOnlyInWifi =
              JsonValues.getBoolean(map,false,new String[]{"preloadOnlyInWifi"});
      this.packageFilter =
              JsonValues.getBoolean(map,false,new String[]{"packageFilter"});
      // Unlike the other flags here, this one defaults to true.
      this.strictMinShowTime = JsonValues.getBoolean(map,true,new String[]{"strictMinShowTime"});;

      // Auto refresh, switch animation, image compression and show preemption are read only for
      // EXPRESS placements; for other types those fields keep their Java defaults of null or
      // false.
      if(adType.equals(AdType.EXPRESS.typeName)){
            //init autorefresh
         final Map<String, ?> autorefreshData = JsonValues.getMap(map, "autoRefresh");
         autoRefresh = new AutoRefreshConfig(autorefreshData);
         //init switchAnimationStyle
         this.switchAnimationStyle =
                 JsonValues.getStringOr(map, "SwitchStyle1", new String[]{"switchAnimationStyle"});
         //init needCompressImage
         needCompressImage =
                 JsonValues.getBoolean(map, false, new String[]{"needCompressImage"});

         //init show preemption
         showPreemption = new ShowPreemptionConfig(
                 JsonValues.getMap(map,"showPreemption")
         );
      }

      // Defaults are -1 for the timeout and an empty string for tagid and strategyId; CommonConfig
      // reads tagid and strategyId from the same map into its own fields.
      this.adServerTimeoutInMillisecond = JsonValues.getInt(map,-1,new String[]{"adServerTimeoutInMillisecond"});
      this.tagid = JsonValues.getStringOr(map,"",new String[]{"tagid"});
      this.strategyId = JsonValues.getStringOr(map,"",new String[]{"strategyId"});

   }

   /**
    * An empty or null map gives null instead of a config made entirely of defaults, so callers
    * must check the result.
    */
   public static PlacementConfig create(String adType, String placementId, Map<String, ?> data) {
          if (data == null || data.size() == 0) {
              return null;
          }
          return new PlacementConfig(adType, placementId, data);
      }

   public final boolean hasPreload() {
         return this.preload != null;
      }

   /**
    * Each of these three checks needs a preload section and one exact strategy; with no preload
    * section all three are false.
    */
   public final boolean hasSessionPreload() {
         return this.preload != null && this.preload.strategy == PreloadConfig.PreloadStrategy.SESSION;
      }

   public final boolean hasAppPreload() {
         return this.preload != null && this.preload.strategy == PreloadConfig.PreloadStrategy.APP;
      }

   public final boolean hasInitiativePreload() {
      return this.preload != null && this.preload.strategy == PreloadConfig.PreloadStrategy.INITIATIVE;
   }


   @Override
   public final String toString() {
         return super.toString() + ": { \n\tpreload=" + preload + "\n\tpoolConfig=" + poolConfig +
                 "\n\tdeDuplicate=" + deDuplicate + "\n\tloaderDeDuplicate=" + loaderDeDuplicate +
                 "\n\tpreloadOnlyInWifi=" + preloadOnlyInWifi + "\n\tpackageFilter=" + packageFilter +
                 "\n\tstrictMinShowTime=" + strictMinShowTime +
                 "\n}";
      }

   /**
    * Preload trigger settings: an unknown strategy name falls back to SESSION and a negative
    * inventory is raised to 0.
    */
   public static final class PreloadConfig {
      PreloadStrategy strategy;
      int inventory;

      PreloadConfig(Map<String, ?> data) {
         // A missing strategy key reaches fromName as the empty string and so resolves to SESSION.
         this.strategy = PreloadStrategy.fromName(JsonValues.getStringOr(data, "", new String[]{"strategy"}));
         this.inventory = JsonValues.getInt(data, 0, new String[]{"inventory"});
         if (this.inventory < 0) {
            this.inventory = 0;
         }
      }

      @Override
      public final String toString() {
         return super.toString() + ": {" + "\n\tinventory=" + this.inventory + "\n\tstrategy=" + this.strategy + "\n}";
      }

      public enum PreloadStrategy {
         SESSION,
         APP,
         INITIATIVE;

         /**
          * Keys are the upper-cased constant names, which lets fromName match case-insensitively.
          */
         private static final HashMap<String, PreloadStrategy> strategyByName = new HashMap<String, PreloadStrategy>();

         static {
            final PreloadStrategy[] values2;
            for (int length = (values2 = values()).length, i = 0; i < length; ++i) {
               final PreloadStrategy preloadStrategy = values2[i];
               PreloadStrategy.strategyByName.put(preloadStrategy.toString().toUpperCase(Locale.ENGLISH), preloadStrategy);
            }
         }

         /**
          * Upper-cases the input before lookup, so "app" gives APP while an empty or unrecognised
          * name gives SESSION.
          */
         public static PreloadStrategy fromName(final String preloadStrategyName) {
            final PreloadStrategy preloadStrategy = PreloadStrategy.strategyByName.get(preloadStrategyName.toUpperCase(Locale.ENGLISH));
            return (preloadStrategy != null) ? preloadStrategy : PreloadStrategy.SESSION;
         }
      }
   }

   /**
    * Extra load rounds and the gap between them; both default to 0 and negative values are raised
    * to 0.
    */
   public static final class LoadStrategyConfig {
      public int maxExtraRound;
      public int roundGapInMillisecond;

      private LoadStrategyConfig(Map<String, ?> map) {
         this.maxExtraRound =
                 JsonValues.getInt(map,0,new String[]{"maxExtraRound"});

         if (this.maxExtraRound < 0) {
            this.maxExtraRound = 0;
         }
         this.roundGapInMillisecond =
                 JsonValues.getInt(map,0,new String[]{"roundGapInMillisecond"});

         if (this.roundGapInMillisecond < 0) {
            this.roundGapInMillisecond = 0;
         }


      }
   }

   /**
    * Non-static, so it can only be created with an enclosing PlacementConfig instance, as the
    * constructor does.
    */
   public final class ShowPreemptionConfig {
      public boolean enable = false;

      ShowPreemptionConfig(Map<String, ?> map) {
         this.enable =
                 JsonValues.getBoolean(map,false,new String[]{"enable"});;
      }
   }

   /**
    * Preemption retry settings with defaults of a 20 second gap, 5 retries and no start delay.
    */
   public static final class PreemptionConfig {
      public int startDelayInSecond;
      boolean enable;
      public int roundGapInSecond;
      public int maxRetryNumber;

      private PreemptionConfig(Map<String, ?> map) {
         // A negative configured value falls back to the default rather than to zero, so
         // roundGapInSecond of -3 becomes 20; the same holds for maxRetryNumber and
         // startDelayInSecond.
         this.roundGapInSecond =
                 JsonValues.getInt(map,20,new String[]{"roundGapInSecond"});
         if (this.roundGapInSecond < 0)
            this.roundGapInSecond = 20;

         this.maxRetryNumber =
                 JsonValues.getInt(map,5,new String[]{"maxRetryNumber"});
         if (this.maxRetryNumber < 0)
            this.maxRetryNumber = 5;

         this.startDelayInSecond =
                 JsonValues.getInt(map,0,new String[]{"startDelayInSecond"});
         if (this.startDelayInSecond < 0)
            this.startDelayInSecond = 0;
         this.enable =
                 JsonValues.getBoolean(map,false,new String[]{"enable"});

      }
   }

   /**
    * Standby loading settings: the wait defaults to 5000 ms, but a negative wait becomes 0 rather
    * than the default.
    */
   public static final class StandbyConfig {
      int loadWaitTimeInMillisecond;
      boolean enable;

      private StandbyConfig(final Map<String, ?> data) {
         this.loadWaitTimeInMillisecond = JsonValues.getInt(data, 5000, new String[]{"loadWaitTimeInMillisecond"});
         if (this.loadWaitTimeInMillisecond < 0) {
            this.loadWaitTimeInMillisecond = 0;
         }
         this.enable = JsonValues.getBoolean(data, false, new String[]{"enable"});
      }
   }

   public static final class PoolConfig {
      protected String placementId;
      public boolean enabled;
      public List<WaterfallItem> waterfall;

      public PoolConfig(Map<String, ?> data, String placementid, CommonConfig common) {
         this.placementId = placementid;
         this.waterfall = buildWaterfall(data, common);
      }

      /**
       * Builds each tier from its map and its "vendorIds" list, drops tiers whose vendors were all
       * filtered out, and links every kept tier to the shared list. The sort puts lower priority
       * values first, so priorities 3, 1, 2 end up as 1, 2, 3.
       */
      private List<WaterfallItem> buildWaterfall(Map<String, ?> data, CommonConfig common) {
         final List<Map<String, ?>> waterfallList = JsonValues.getList(data, "waterfall");
         final List<WaterfallItem> waterfall = new ArrayList<WaterfallItem>();
         if (waterfallList != null) {
            for (final Map<String, ?> waterfallItem : waterfallList) {
               final WaterfallItem item = new WaterfallItem(waterfallItem);
               final List<VendorConfig> vendors = buildVendors(item, waterfallItem, "vendorIds", common);
               if (vendors.isEmpty()) {
                  continue;
               }
               item.vendors.addAll(vendors);
               waterfall.add(item);
               item.waterfallList = waterfall;
            }
         }
         Collections.sort(waterfall, new Comparator<WaterfallItem>() {
            @Override
            public final int compare(final WaterfallItem arg0, final WaterfallItem arg1) {
               if (arg1.priority == arg0.priority) {
                  return 0;
               }
               return (arg1.priority > arg0.priority) ? -1 : 1;
            }
         });
         return waterfall;
      }

      /**
       * Keeps each vendor only if it passes the OS-version rules, then sorts survivors by cpm,
       * highest first; e.g. cpm values 2.0 and 5.0 come out as 5.0, 2.0.
       */
      private List<VendorConfig> buildVendors(WaterfallItem waterfallItem, Map<String, ?> data, String vendorsKey, CommonConfig common) {
         final List<Map<String, ?>> placementList = JsonValues.getList(data, vendorsKey);
         final List<VendorConfig> vendors = new ArrayList<VendorConfig>();
         final String osVersion = Build.VERSION.RELEASE;
         if (placementList != null && placementList.size() > 0) {

            for (final Map<String, ?> vendorData : placementList) {
               // skip vendors filtered out for this os version
               boolean available = true;
               String filterKey = "osVersion" + "Filter";
               String exceptionKey = "osVersion" + "Exception";
               final String osVersionString = osVersion.toUpperCase(Locale.ENGLISH);
               final List<String> filterList = JsonValues.getList(vendorData, filterKey);
               final List<String> exceptionList = JsonValues.getList(vendorData, exceptionKey);
               // A non-empty filter list acts as an allow list and takes precedence: the vendor
               // survives only if the OS release starts with one of the entries, ignoring case.
               // With release "8.1.0", a filter of "8" keeps it and "9" drops it; prefix matching
               // also lets "1" match "10".
               if (filterList != null && filterList.size() > 0) {
                  available = false;
                  for (final Object filter : filterList) {
                     if (filter instanceof String && osVersionString.startsWith(((String) filter).toUpperCase(Locale.ENGLISH))) {
                        available = true;
                        break;
                     }
                  }
               } else if (exceptionList != null && exceptionList.size() > 0) {
                  // Only consulted when there is no filter list; here a matching prefix removes
                  // the vendor. Entries that are not strings are ignored in both lists.
                  available = true;
                  for (final Object exception : exceptionList) {
                     if (exception instanceof String && osVersionString.startsWith(((String) exception).toUpperCase(Locale.ENGLISH))) {
                        available = false;
                        break;
                     }
                  }
               }
               if (!available) {
                  continue;
               }
               final VendorConfig vendor = VendorConfig.fromMap(vendorData, this.placementId, common);
               vendor.placementInfo = waterfallItem;
               if (vendor != null) {
                  vendors.add(vendor);
               }
            }
         }
         Collections.sort(vendors, new Comparator<VendorConfig>() {
            @Override
            public final int compare(final VendorConfig arg0, final VendorConfig arg1) {
               if (arg1.cpm == arg0.cpm) {
                  return 0;
               }
               return (arg1.cpm > arg0.cpm) ? 1 : -1;
            }
         });
         return vendors;
      }

      /**
       * Looks only at the first tier and scans its leading run of bidding vendors, stopping at the
       * first non-bidding one. The first vendor whose adapter name starts with "ADCAFFE" is
       * removed and true is returned; otherwise false.
       */
      public final boolean removeAdcaffeVendor() {
         if (this.waterfall.size() == 0) {
            return false;
         }
         final WaterfallItem firstWaterfallItem = this.waterfall.get(0);
         boolean b = false;
         int n = -1;
         final Iterator<VendorConfig> iterator = firstWaterfallItem.vendors.iterator();
         while (iterator.hasNext()) {
            final VendorConfig vendor = iterator.next();
            if (!vendor.bidding) {
               break;
            }
            ++n;
            if (vendor.adapterConfig.name.startsWith("ADCAFFE")) {
               // Because every vendor before this one was counted, n equals the current position;
               // the removal goes through the list by index and the loop breaks at once, so the
               // iterator is not used afterwards.
               firstWaterfallItem.vendors.remove(n);
               b = true;
               break;
            }
         }
         return b;
      }

      /**
       * Adds a vendor to the front of the waterfall. An empty waterfall gets a new tier with
       * priority 1, and an empty first tier simply receives the vendor.
       */
      public final void addVendor(final VendorConfig vendorConfig) {
         if (this.waterfall.size() == 0) {
            final WaterfallItem item = new WaterfallItem(vendorConfig, 1);
            this.waterfall.add(item);
            return;
         }
         final WaterfallItem waterfallItem = this.waterfall.get(0);
         if (waterfallItem.vendors.size() == 0) {
            waterfallItem.vendors.add(vendorConfig);
            return;
         }
         final List<VendorConfig> vendors = waterfallItem.vendors;
         // When the first tier starts with a bidding vendor, every ADCAFFE vendor in that tier is
         // removed before the new vendor is placed by cpm.
         if (vendors.get(0).bidding) {
           Iterator<VendorConfig> iterator=  vendors.iterator();
           while(iterator.hasNext()){
             if (iterator.next().adapterConfig.name.startsWith("ADCAFFE")) {
               iterator.remove();
             }
           }

            // insert keeping the vendors sorted by descending cpm
            int n2 = 0;
            int i = 0;
            int n3 = vendors.size() - 1;
            // Binary search for the first position whose cpm is not above the new cpm, so the new
            // vendor lands before equal ones. With cpm [5, 3, 1] and a new 3: n2=1 matches and n3
            // becomes 0, then n2=0 fails and i becomes 1; the loop ends and the vendor is inserted
            // at 1.
            while (i <= n3) {
               n2 = (i + n3) / 2;
               if (vendorConfig.cpm >= vendors.get(n2).cpm) {
                  n3 = n2 - 1;
               }
               else {
                  i = n2 + 1;
               }
            }
            // When the last step moved i past n2, the new cpm is lower than n2's and the slot is
            // i; if the removals emptied the tier, the loop is skipped and insertion is at 0.
            if (n2 < i) {
               n2 = i;
            }
            vendors.add(n2, vendorConfig);
         }
         else {
            // Otherwise the vendor gets its own tier one priority below the first, placed at index
            // 0 so the ascending priority order still holds.
            final WaterfallItem e = new WaterfallItem(vendorConfig, waterfallItem.priority - 1);
            this.waterfall.add(0, e);
         }
      }

      @Override
      public final String toString() {
         return super.toString() + ": { \n\twaterfallItemList=" + this.waterfall + "\n}";
      }
   }

   /**
    * One waterfall tier: a priority, how many vendors to load in parallel, an optional load
    * timeout, and its vendors.
    */
   public static final class WaterfallItem{
      List<WaterfallItem> waterfallList;
      int priority;
      public int parallelCount;
      private int loadTimeoutInMillisecond;
      private int timeoutCache;
      private boolean timeoutResolved;
      public List<VendorConfig> vendors;

      /**
       * Single-vendor tier used by addVendor, with parallelCount 1 and no configured timeout.
       */
      protected WaterfallItem(final VendorConfig vendorConfig, final int priority) {
         this.timeoutCache = -1;
         this.timeoutResolved = false;
         (this.vendors = new ArrayList<VendorConfig>()).add(vendorConfig);
         this.priority = priority;
         this.parallelCount = 1;
         this.loadTimeoutInMillisecond = -1;
      }

      public WaterfallItem(final Map<String, ?> data) {
         this.timeoutCache = -1;
         this.timeoutResolved = false;
         this.priority = JsonValues.getInt(data, 0, new String[]{ "priority" });
         this.loadTimeoutInMillisecond = JsonValues.getInt(data, -1, new String[] { "loadTimeoutInMillisecond" });
         this.vendors = new ArrayList<VendorConfig>();
         // Zero or negative counts become 1, so a tier always loads at least one vendor.
         this.parallelCount = JsonValues.getInt(data, 1, new String[]{ "parallelCount" });
         if (this.parallelCount <= 0) {
            this.parallelCount = 1;
         }
      }

      /**
       * Resolves the timeout once and caches it: with no configured value and a first vendor of
       * SPLASH ad type it becomes 20000 ms, otherwise the configured value or -1 is kept. Vendors
       * added after the first call do not change the result.
       */
      public final int getLoadTimeout() {
         if (!this.timeoutResolved) {
            this.timeoutResolved = true;
            if (this.loadTimeoutInMillisecond < 0 && this.vendors != null && this.vendors.size() > 0 && this.vendors.get(0).adConfig.adType.equals(AdType.SPLASH.typeName)) {
               this.loadTimeoutInMillisecond = 20000;
            }
         }
         return this.loadTimeoutInMillisecond;
      }
   }

   /**
    * Auto refresh for EXPRESS placements; refresh is off by default with an interval of 10.
    */
   public static final class AutoRefreshConfig {
      private final boolean defaultFlag = false;
      private final int defaultInterval = 10;
      public final boolean enable;
      public final int interval;

      AutoRefreshConfig(final Map<String, ?> map) {
         this.enable = JsonValues.getBoolean(map, false, new String[]{ "enable" });
         this.interval = JsonValues.getInt(map, 10, new String[] { "interval" });
      }
   }

   /**
    * Settings shared by every vendor of a placement: precache flags, click delay, policy, and for
    * some types a default ad size and flash-button options.
    */
   public static final class CommonConfig {
      public String tagid;
      private String strategyId;
      public String adType;
      boolean preCacheIcon;
      boolean preCacheImage;
      private boolean preCacheVideo;
      private int delayClickableInMillisSecond;
      public AdPolicyConfig policy;
      public VendorConfig.LoadOptions flashButton;
      public VendorConfig.AdSize size;


      public CommonConfig(final String adType, final Map<String, ?> data) {
         this.adType = adType;
         this.preCacheIcon = JsonValues.getBoolean(data, false, new String[]{ "preCacheIcon" });
         this.preCacheImage = JsonValues.getBoolean(data, false, new String[]{ "preCacheImage" });
         this.preCacheVideo = JsonValues.getBoolean(data, false, new String[]{ "preCacheVideo" });
         this.delayClickableInMillisSecond = JsonValues.getInt(data, 0, new String[]{ "delayClickableInMillisSecond" });

         //--------policy
         final Map<String, ?> policyData = JsonValues.getMap(data, "policy");
         // Policy stays null when the map has no "policy" section.
         policy = (policyData == null) ? null : new AdPolicyConfig(policyData);
         this.tagid =
                 JsonValues.getStringOr(data, "", new String[]{"tagid"});
         this.strategyId =
                 JsonValues.getStringOr(data, "", new String[]{"strategyId"});

         //-------default ad size
         if (adType.equals(AdType.REWARDED_VIDEO.typeName) ||
                 adType.equals(AdType.INTERSTITIAL.typeName)
                 || adType.equals(AdType.EXPRESS.typeName)
                 || adType.equals(AdType.SPLASH.typeName)) {
            // Size and flash-button options are set only for REWARDEDVIDEO, INTERSTITIAL, EXPRESS
            // and SPLASH; NATIVE placements leave both null. The screen size is used as is unless
            // a "size" section is present.
            int width = AdCaffeManager.getInstance(HSApplication.getContext()).getScreenWidth();
            int height = AdCaffeManager.getInstance(HSApplication.getContext()).getScreenHeight();
            int defaultWidth = 300;
            int defaultHeight = 250;
            // These defaults apply only to a "size" section with a missing or negative key: 300 by
            // 250 in general, 320 wide for INTERSTITIAL and 480 high for EXPRESS.
            if (adType.equals(AdType.INTERSTITIAL.typeName))
               defaultWidth = 320;
            if(adType.equals(AdType.EXPRESS.typeName))
               defaultHeight = 480;

            final Map<String, ?> adsize = JsonValues.getMap(data, "size");
            if (adsize != null) {
               width = JsonValues.getInt(adsize, defaultWidth, new String[]{"width"});
               width = (width < 0) ? defaultWidth : width;
               height = JsonValues.getInt(adsize, defaultHeight, new String[]{"height"});
               height = (height < 0) ? defaultHeight : height;
            }

            // Final sizes never go below 250 wide and 300 high; e.g. an INTERSTITIAL size of width
            // 200 and height -1 gives 250 by 250, which is then raised to 250 by 300.
            if (width < 250) {
               width = 250;
            }
            if (height < 300) {
               height = 300;
            }

            this.size = new VendorConfig.AdSize(width, height);

            //init flash button options
            final Map<String, ?> flashButtonData = JsonValues.getMap(data, "flashButton");
            // Maps the flash-button keys onto differently named fields: "enable" to enabled,
            // default true; "needBubble" to forceRefresh; "animationCount" to maxCount, default
            // -1; and "animationInterval" to timeoutMillis, default 1000.
            final VendorConfig.LoadOptions opts = new VendorConfig.LoadOptions();
            opts.enabled = JsonValues.getBoolean(flashButtonData,true,new String[]{"enable"});
            opts.forceRefresh = JsonValues.getBoolean(flashButtonData,false,new String[]{"needBubble"});
            opts.maxCount = JsonValues.getInt(flashButtonData,-1,new String[]{"animationCount"});
            opts.timeoutMillis = JsonValues.getInt(flashButtonData,1000,new String[]{"animationInterval"});
            this.flashButton = opts;
         }
      }

      @Override
      public final String toString() {
         // Shows only the precache flags and click delay; tagid, policy and size are not printed.
         return "AcbvendorCommonConfig{isPreCacheIcon=" + this.preCacheIcon + ", isPreCacheImage=" + this.preCacheImage + ", isPreCacheVideo=" + this.preCacheVideo + ", delayClickableInMillisSecond=" + this.delayClickableInMillisSecond + '}';
      }
   }
}
