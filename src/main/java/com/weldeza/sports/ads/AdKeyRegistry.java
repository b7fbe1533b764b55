/*
 * Provides one shared instance through the nested Holder class; the JVM builds it once,
 * thread-safely, when Holder is first initialized by getInstance.
 */
package com.weldeza.sports.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdKeyRegistry {
    private boolean enabled;
    private Set<String> pendingKeys;

    private AdKeyRegistry() {
        this.enabled = true;
        this.pendingKeys = new HashSet<>();
    }

    AdKeyRegistry(byte unused) {
        this();
    }

    public static final class Holder {
        private static final AdKeyRegistry instance;

        static {
            instance = new AdKeyRegistry((byte) 0);
        }

        public static AdKeyRegistry getInstance() {
            return instance;
        }
    }
}
