package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app upgrade offer: the config's Upgrade entry names the newest version code, what is new in
 * it and where its APK is. checkUpgrade tells the listeners when that version is newer than the
 * installed one; downloadApk fetches the APK through the download manager.
 */
public final class AppUpgradeManager {

    public interface UpgradeListener {
        void onUpgradeStateChanged();
    }

    private static final AppUpgradeManager INSTANCE = new AppUpgradeManager();

    private final List<UpgradeListener> listeners = new CopyOnWriteArrayList<>();

    public static AppUpgradeManager getInstance() {
        return INSTANCE;
    }

    public static int getLastUpgradeConfigVersionCode() {
        return DefaultConfig.getIntWithDefault(0, "Application", "Modules", "Upgrade", "VersionCode");
    }

    public static String getWhatIsNew() {
        return DefaultConfig.getStringWithDefault("", "Application", "Modules", "Upgrade", "WhatIsNew");
    }

    public void addListener(UpgradeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UpgradeListener listener) {
        listeners.remove(listener);
    }

    public void checkUpgrade() {
        if (getLastUpgradeConfigVersionCode() <= AppVersionInfo.getVersionCode()) {
            return;
        }
        for (UpgradeListener listener : listeners) {
            listener.onUpgradeStateChanged();
        }
    }

    public void downloadApk() {
        String url = DefaultConfig.getStringWithDefault("", "Application", "Modules", "Upgrade", "DownloadUrl");
        ApkDownloader.downloadApk(HSApplication.getContext(), url, getWhatIsNew(),
                HSApplication.getContext().getString(R.string.app_name));
    }
}
