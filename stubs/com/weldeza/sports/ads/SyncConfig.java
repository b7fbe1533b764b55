/* Stand-in for the framework's auto-activation config check (Application/Modules/AutoActive): no activation service here. */
package com.weldeza.sports.ads;

public final class SyncConfig {
    public static void verifyConfig() {
    }
}
