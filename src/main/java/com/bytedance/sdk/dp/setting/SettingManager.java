/*
 * Process-wide entry point for settings. It exposes the ad position numbers and display mode from
 * one SettingConfig, and refreshes them by first loading stored values, then fetching from the
 * server.
 */
package com.bytedance.sdk.dp.setting;

public class SettingManager {
    private SettingConfig settingConfig = new SettingConfig();
    private SettingFetcher settingFetcher = new SettingFetcher(settingConfig);


    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SettingManager instance;

    private SettingManager() {
    }

    public static SettingManager getInstance() {
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    instance = new SettingManager();
                }
            }
        }

        return instance;
    }

    public int getDrawFirstAdPos() {
        return settingConfig.getDrawFirstAdPos();
    }

    public int getDrawFollowAdPos() {
        return settingConfig.getDrawFollowAdPos();
    }

    public int getDrawFollowSep() {
        return settingConfig.getDrawFollowSep();
    }

    public int getGridFirstAdPos() {
        return settingConfig.getGridFirstAdPos();
    }

    public int getGridFollowAdPos() {
        return settingConfig.getGridFollowAdPos();
    }

    public int getGridFollowSep() {
        return settingConfig.getGridFollowSep();
    }

    public void refreshSettings() {
        // Loading first sets updateTime from storage, so the fetched response is applied only if
        // it is newer than what was stored.
        settingConfig.loadLocalConfig();
        settingFetcher.fetch();
    }

    public boolean isDisplayModeEnabled() {
        // Any mode other than 1, including the default 0, counts as disabled.
        return settingConfig.getDisplayMode() == 1;
    }
}
