package com.weldeza.sports.ads;

/**
 * Whether the main screen shows the achievement page and its bottom tab: the config's
 * Application/Modules/Achievement/Enable switch, on unless the config turns it off.
 */
public final class AchievementModuleSwitch {

    public static boolean isEnabled() {
        return DefaultConfig.getBooleanWithDefault(true, "Application", "Modules", "Achievement", "Enable");
    }
}
