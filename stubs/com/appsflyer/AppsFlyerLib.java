/* Stand-in for the AppsFlyer SDK's AppsFlyerLib: keeps the settings it is given; tracks nothing and reports no attribution. */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    boolean collectImei;
    boolean collectAndroidId;
    boolean waitForCustomerUserId;
    String outOfStore;
    String host;
    String devKey;
    String customerId;
    String uid;
    AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCollectIMEI(boolean collect) {
        collectImei = collect;
    }

    public void setCollectAndroidID(boolean collect) {
        collectAndroidId = collect;
    }

    public void setOutOfStore(String store) {
        outOfStore = store;
    }

    public void setHost(String prefix, String hostName) {
        host = prefix + hostName;
    }

    public void waitForCustomerUserId(boolean wait) {
        waitForCustomerUserId = wait;
    }

    /**
     * Here the ID lives only in this object, so each new process gets a fresh one; the real SDK
     * keeps its AppsFlyer ID on the device across app launches.
     */
    public synchronized String getAppsFlyerUID(Context context) {
        if (uid == null) {
            uid = UUID.randomUUID().toString();
        }
        return uid;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
    }

    public void startTracking(Application application, String key) {
        devKey = key;
    }

    public void setCustomerIdAndTrack(String id, Context context) {
        customerId = id;
    }
}
