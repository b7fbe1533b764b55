/*
 * Bundles everything one ad load request needs: timing, priority and vendor identifiers passed in
 * by the caller, plus a format code, a size and three environment strings taken from a
 * PlacementConfig and StrategyCache. The constructor copies the plain arguments first, then does
 * all the reading from the config inside one try block. loadSucceeded shows whether that block
 * finished, so callers should check it before they rely on the derived fields.
 */
package com.weldeza.sports.ads;

import android.content.Context;

public final class AdLoadParams {
    private String responseToken;
    private Context appContext;
    public String vendorName;
    public String vendorAdId;
    public String vendorAdKey;
    public String vendorSlot;
    private AdType adFormat;

    public int adWidth;
    public int adHeight;
    public String placementId;
    public int adFormatType = 0;
    public String osVersion;
    public int priority;
    public String deviceId;
    public String deviceModel;
    public String adSourceUrl;
    public boolean loadSucceeded;
    public int loadTimeout;
    public long expireTime;
    public long requestTime;

    public AdLoadParams(Context context, long expireTime, int loadTimeout, long requestTime, int priority, String placementId, String vendorName, String vendorAdId, String vendorAdKey, String vendorSlot, PlacementConfig adConfig) {
        // getApplicationContext is called outside the try, so a null context throws out of the
        // constructor instead of clearing loadSucceeded.
        this.appContext = context.getApplicationContext();
        this.placementId = placementId;
        this.priority = priority;
        this.vendorName = vendorName;
        this.vendorAdId = vendorAdId;
        this.vendorAdKey = vendorAdKey;
        this.vendorSlot = vendorSlot;
        this.loadTimeout = loadTimeout;
        this.requestTime = requestTime;

        try {
            // Set first so it stays true only if every later step finishes; an exception at any
            // later step sets it to false in the catch, and fields not reached keep their defaults
            // (sizes 0, adFormatType 0, strings null).
            loadSucceeded = true;
            this.expireTime = expireTime;
            adSourceUrl = adConfig.tagid;
            adFormat = AdType.fromKey(adConfig.common.adType);
            responseToken = adConfig.placementId;

            VendorConfig.AdSize adSize = adConfig.common.size;
            // Falls back to 250x480 when the size is missing or either side is not positive; e.g.
            // width 320 with height 0 gives 250x480, not 320x0.
            if (adSize == null || adSize.width <= 0 || adSize.height <= 0) {
                adWidth = 250;
                adHeight = 480;
            } else {
                adWidth = adSize.width;
                adHeight = adSize.height;
            }

            // A null adFormat throws here and is caught below. Codes 1 to 5 match the adformat
            // cases in BidCacheWriter.addToCache. Unknown types get 0.
            switch (adFormat) {
                case EXPRESS: {
                    adFormatType = 1;
                    break;
                }
                case INTERSTITIAL: {
                    adFormatType = 2;
                    break;
                }
                case NATIVE: {
                    adFormatType = 3;
                    break;
                }
                case SPLASH: {
                    adFormatType = 4;
                    break;
                }
                case REWARDED_VIDEO: {
                    adFormatType = 5;
                    break;
                }
                default: {
                    adFormatType = 0;
                    break;
                }
            }

            deviceId = StrategyCache.getSdkVersion();
            deviceModel = StrategyCache.getUserAgent();
            osVersion = StrategyCache.getBundleName();
        } catch (Exception e) {
            e.printStackTrace();
            loadSucceeded = false;
        }
    }
}
