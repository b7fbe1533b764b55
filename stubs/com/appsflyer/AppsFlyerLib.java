/* Stand-in for the AppsFlyer SDK's AppsFlyerLib: keeps the settings it is given; tracks nothing. */
package com.appsflyer;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    boolean collectImei;
    boolean collectAndroidId;
    String outOfStore;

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
}
