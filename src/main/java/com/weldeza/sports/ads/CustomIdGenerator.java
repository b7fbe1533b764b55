/*
 * Supplies a host-provided custom user id as the pseudo id. The constructor asks HSApplication for
 * the id and stores any non-empty value. generateId returns the stored id, or delegates to the
 * next generator while nothing is stored.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

/**
 * 自定义 UUID，长期存储在 SharedPreference
 */
public final class CustomIdGenerator extends IdGenerator {
    public CustomIdGenerator() {
        super();
        HSApplication.getCustomerUserID(new HSApplication.CustomerUserIdListener() {
            @Override
            public final void onCustomerUserId(String s) {
                Logger.log("DA_CustomIdGenerator", "custom id: " + s);
                if (!TextUtils.isEmpty(s)) {
                    SharedPrefsProvider.getPrefs().persistString("PREF_KEY_CUSTOM_ID", s);
                }
            }
        });
    }

    @Override
    final String generateId() {
        String customUuid = SharedPrefsProvider.getPrefs().getStringOr("PREF_KEY_CUSTOM_ID", "");
        if (TextUtils.isEmpty(customUuid)) {
            return next.generateId();
        } else {
            // Copies the custom id into the shared uuid cache, so UuidProvider's cache step
            // returns it on later calls.
            saveUuid(customUuid);
            return customUuid;
        }
    }
}
