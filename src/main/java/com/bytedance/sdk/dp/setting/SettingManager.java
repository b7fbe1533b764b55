package com.bytedance.sdk.dp.setting;

public class SettingManager {
    private SettingConfig settingConfig = new SettingConfig();
    /**
     * The fetcher shares this SettingConfig, so fetched values show up in these getters.
     */
    private SettingFetcher settingFetcher = new SettingFetcher(settingConfig);


    /**
     * Volatile, so double-checked locking never hands out a partly built instance.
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

    public int getPrimaryLimit() {
        return settingConfig.getPrimaryLimit();
    }

    public int getPrimaryTimeout() {
        return settingConfig.getPrimaryTimeout();
    }

    public int getSecondaryLimit() {
        return settingConfig.getSecondaryLimit();
    }

    public int getTertiaryLimit() {
        return settingConfig.getTertiaryLimit();
    }

    public int getQuaternaryTimeout() {
        return settingConfig.getQuaternaryTimeout();
    }

    public int getTertiaryTimeout() {
        return settingConfig.getTertiaryTimeout();
    }

    public void refreshSettings() {
        // Local config loads first so its timestamp is in place when the fetch result is compared.
        settingConfig.loadLocalConfig();
        settingFetcher.fetch();
    }

    public boolean isDisplayModeEnabled() {
        return settingConfig.getDisplayMode() == 1;
    }
}
