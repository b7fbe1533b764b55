/*
 * Resolves the pseudo user id through a chain: the cached uuid, then the custom id, then a new
 * random UUID. The custom and random steps cache their result, so later calls stop at the cache.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import java.util.UUID;

public final class UuidProvider {
    private IdGenerator cacheGenerator = new IdGenerator() {
        @Override
        final String generateId() {
            String cacheUuid = SharedPrefsProvider.getPrefs().getStringOr("PREF_KEY_UUID", "");
            if (TextUtils.isEmpty(cacheUuid)) {
                return next.generateId();
            } else {
                Logger.log("DA_UuidGenerator", "cacheUuidGenerator: " + cacheUuid);
                return cacheUuid;
            }
        }
    };
    private IdGenerator randomGenerator = new IdGenerator() {
        @Override
        final String generateId() {
            String randomUuid = UUID.randomUUID().toString();
            Logger.log("DA_UuidGenerator", "randomUuidGenerator: " + randomUuid);
            saveUuid(randomUuid);
            return randomUuid;
        }
    };
    /**
     * Static and shared by every provider; if it is unset when getUuid runs, the exception path
     * below returns and caches a new random id.
     */
    public static CustomIdGenerator customIdGenerator;

    public final String getUuid() {
        try {
            this.cacheGenerator.next = this.customIdGenerator;
            this.customIdGenerator.next = this.randomGenerator;
            // The cache is checked first, so once any id is cached the custom id is never
            // consulted again.
            return this.cacheGenerator.generateId();
        } catch (Exception e) {
            return this.randomGenerator.generateId();
        }

    }
}
