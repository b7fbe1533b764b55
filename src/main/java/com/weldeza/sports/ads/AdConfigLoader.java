/*
 * Picks the ad configuration for the game SDK. A saved JSON file in the app's storage directory is
 * used when it parses and holds at least one ad entry. Otherwise the bundled asset JSON is parsed
 * with Gson. Both sources are read on the calling thread, and each failure path logs and returns
 * null instead of throwing.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.google.gson.Gson;

import java.io.File;

public final class AdConfigLoader {

    public static CmGameAdConfig loadAdConfig() {
        CmGameAdConfig config = loadCachedAdConfig();
        // A cached config whose ad list is null or empty counts as missing, so an empty saved file
        // falls back to the asset file.
        if (config != null && config.getAdConfig() != null && config.getAdConfig().size() > 0) {
            LogUtils.debug("gamesdk_AdPool", "getAdConfig from saved data");
            return config;
        }
        String fileData = FileUtil.readAsset(AppEnv.getContext(),
                "cmgamesdk_ad_config.json");
        if (TextUtils.isEmpty(fileData)) {
            LogUtils.debug("gamesdk_AdPool", "getAdConfig asset file data not found");
            return null;
        }
        try {
            // Unlike the cached branch, the asset result is returned without checking whether its
            // ad list is empty.
            config = new Gson().fromJson(fileData, CmGameAdConfig.class);
            LogUtils.debug("gamesdk_AdPool", "getAdConfig assets data " + config);
            return config;
        } catch (Exception e) {
            LogUtils.infoWithThrowable("gamesdk_AdPool", "getAdConfig parse assets data error", e);
            return null;
        }
    }

    private static CmGameAdConfig loadCachedAdConfig() {
        File file = FileUtils.getStorageDir(AppEnv.getContext());
        if (file == null) {
            return null;
        }
        String cachedUrl = FileUtil.toDirPath(file.getPath()) + "cmgamenet_ad_config.json";
        String cachedData = FileUtils.readFile(cachedUrl);
        if (TextUtils.isEmpty(cachedData)) {
            LogUtils.debug("gamesdk_AdPool", "external data empty");
            return null;
        }
        try {
            return new Gson().fromJson(cachedData, CmGameAdConfig.class);
        } catch (Exception e) {
            LogUtils.infoWithThrowable("gamesdk_AdPool", "parse external data error", e);
            return null;
        }
    }
}
