package com.weldeza.sports.ads;

import android.content.Context;

import com.google.gson.Gson;

import net.vallara.ads.adserver.model.AttributionInfo;

public final class AttributionManager {
    
    /**
     * Counts 204 (organic) responses seen by this instance. The count is saved after each one.
     */
    public int organicRequestCount = 0;
    public PrefsStore storage;
    public AttributionCallback attributionListener;
    Gson gson = new Gson();
    public Context context;

    /**
     * What the install attribution says about the user; field meanings follow AppsFlyerPublisher.
     */
    public static final class UserProfile {
        public enum AcquisitionSource { ORGANIC, NON_ORGANIC, UNKNOWN }

        public enum Gender { MALE, FEMALE, UNKNOWN }

        public AcquisitionSource source = AcquisitionSource.UNKNOWN;
        public Gender gender = Gender.UNKNOWN;
        public String userId;
        public String mediaSource;
        public String adGroup;
        public String adSet;
        public String campaign;
        public String country;
        public String region;
        public String city;
        public String language;
        public String locale;
        public String timeZone;
        public String deviceModel;
        public boolean isPremium;
        public boolean isVerified;
        public boolean isOptedIn;
        public boolean isFirstLaunch;
        public org.json.JSONObject conversionData;
    }

    public AttributionManager(Context context) {
        this.context = context.getApplicationContext();
        this.storage = PrefsStore.getInstance();
        // A no-op default, so result handlers can call it without a null check.
        this.attributionListener = new AttributionCallback() {
            @Override
            public final void onAttributionSuccess(AttributionInfo attributionInfo) {
            }

            @Override
            public final void onAttributionFailed() {
            }
        };
    }


}
