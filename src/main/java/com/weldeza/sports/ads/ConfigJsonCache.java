/*
 * Caches the JSON object parsed from the top ConfigInfo of each function type and section pair,
 * keyed as "type,section". getString reads a value from that object, building and caching it on a
 * miss from AbTestConfig's current sections. After AbTestConfig publishes a new map, refreshCache
 * sets the loading flag so every cached key is rebuilt from the new data, then drops keys whose
 * section no longer has data.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.cmcm.cmgame.config.ConfigInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigJsonCache {

    /**
     * A plain HashMap; every access goes through the synchronized getJson and refreshCache.
     */
    private static HashMap<String, JSONObject> jsonCache = new HashMap();
    /**
     * While true, getJson ignores cached entries and rebuilds them.
     */
    private static boolean loading = false;

    /**
     * Keys found empty during a refresh; they are removed only after iteration, so the key set is
     * not changed while it is being walked.
     */
    private static List<String> invalidKeys = new ArrayList();

    public static String getString(Integer functionType, String section, String key,
            String defValue) {
        String result = defValue;
        JSONObject json = getJson(functionType, section);
        if (json != null) {
            try {
                result = json.optString(key, defValue);
            } catch (Exception e) {
                SilentLogger.logException(e);
            }
        }
        return result;
    }

    private static synchronized JSONObject getJson(Integer functionType, String section) {
        String cacheKey = functionType + "," + section;
        JSONObject json = jsonCache.get(cacheKey);
        // A cache miss, or any call during a refresh, re-reads the list from AbTestConfig.
        if (json == null || loading) {
            AbTestConfig requestManager = AbTestConfig.getInstance();
            // 已排序的配置列表
            List<ConfigInfo> filterList = null;
            ConcurrentHashMap<String, List<ConfigInfo>> saveMap =
                    requestManager.sections.get(functionType);
            if (saveMap != null) {
                filterList = new ArrayList();
                List<ConfigInfo> configList = saveMap.get(section);
                if (configList != null) {
                    filterList.addAll(configList);
                }

                if (filterList.size() <= 0) {
                    filterList = null;
                }
            }

            List<ConfigInfo> listToUse = new ArrayList();
            if (filterList != null) {
                listToUse.addAll(filterList);
            }

            // 取列表中的第一个配置
            String jsonString = "";
            if (listToUse.size() > 0) {
                ConfigInfo topConfig = listToUse.get(0);

                if (topConfig != null && topConfig.data != null) {
                    jsonString = topConfig.data;
                }
            }

            if (TextUtils.isEmpty(jsonString)) {
                // A key is marked invalid only if an object was cached for it before; a first-time
                // miss returns null without caching anything.
                if (json != null) {
                    invalidKeys.add(cacheKey);
                }
                return null;
            }

            try {
                // Putting an existing key does not change the key set, so refreshCache can call
                // this while iterating; if parsing fails, the previously cached object stays.
                json = new JSONObject(jsonString);
                jsonCache.put(cacheKey, json);
            } catch (JSONException e) {
                SilentLogger.logException(e);
                return null;
            }
        }
        return json;
    }

    static synchronized void refreshCache() {
        invalidKeys.clear();
        if (jsonCache.size() <= 0) {
            loading = false;
            return;
        }
        Set<String> cacheKeys = jsonCache.keySet();
        if (cacheKeys.size() <= 0) {
            loading = false;
            return;
        }

        Iterator<String> i = cacheKeys.iterator();
        loading = true;

        while (i.hasNext()) {
            String cacheKey = i.next();
            try {
                // A key "3,section_a" splits into two parts, while "3," splits into one because
                // trailing empty strings are dropped, so it is rebuilt with an empty section; keys
                // with more commas are skipped.
                String[] keyAry = cacheKey.split(",");
                if (keyAry.length == 2) {
                    getJson(Integer.parseInt(keyAry[0]), keyAry[1]);
                } else if (keyAry.length == 1) {
                    getJson(Integer.parseInt(keyAry[0]), "");
                }
            } catch (Exception ignored) {
            }
        }

        loading = false;
        if (invalidKeys.size() > 0) {
            for (String cacheKey : invalidKeys) {
                try {
                    jsonCache.remove(cacheKey);
                } catch (Exception ignored) {
                }
            }
        }
    }

}
