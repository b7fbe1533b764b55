package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

/**
 * The customer user id as DeviceIdentity stored it, read on the calling (worker) thread; "" until
 * one is stored.
 */
public final class CustomerUserIdProvider {
    public static String getCustomerUserId() {
        return BasePreferences.getNamedInstance(HSApplication.getContext(), "framework_application").getStringOr("hs.app.application.uniqueId", "");
    }
}
