/*
 * Holds the A/B configuration as a process-wide singleton: a map from function type to a map from
 * section name to a list of ConfigInfo entries. A response body is parsed into a fresh map and
 * each list is sorted. The new map is then published by one field assignment, and ConfigJsonCache
 * is told to rebuild its parsed JSON from it. Readers such as AbTestReport and ConfigJsonCache
 * read the public sections field directly, without taking the lock.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.config.ConfigInfo;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("PMD.AvoidReassigningParameters")
public class AbTestConfig {

    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed object.
     */
    private static volatile AbTestConfig instance;

    /**
     * Guards updateSync so two responses are not parsed at once; calling parseConfig directly does
     * not take it.
     */
    public final Object lock = new Object();

    /**
     * Replaced as a whole on each successful parse rather than edited in place, so a reader
     * holding the old reference keeps a consistent snapshot.
     */
    public ConcurrentHashMap<Integer, ConcurrentHashMap<String, List<ConfigInfo>>> sections = new ConcurrentHashMap();

    public static AbTestConfig getInstance() {
        if (instance == null) {
            synchronized (AbTestConfig.class) {
                if (instance == null) {
                    instance = new AbTestConfig();
                }
            }
        }
        return instance;
    }

    private AbTestConfig() {

    }

    final int updateSync(JSONObject resp) {
        int size;
        synchronized (lock) {
            size = parseConfig(resp);
        }
        return size;
    }

    /**
     * Returns the number of entries parsed. A null or empty body, no data entries, or any parse
     * error returns 0 and keeps the previous map. Entries are parsed into a new map that replaces
     * the previous one only after a successful parse.
     */
    public int parseConfig(JSONObject body) {
        int size = 0;
        if (body == null || body.length() == 0) {
            return size;
        }
        // Parse into a new map; the current one stays visible to readers until it is replaced.
        ConcurrentHashMap<Integer, ConcurrentHashMap<String, List<ConfigInfo>>> sections = new ConcurrentHashMap();
        try {
            SilentLogger.logWarn();
            // getJSONArray throws if "data" is missing or not an array, which lands in the catch
            // and returns 0.
            JSONArray data = body.getJSONArray("data");
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject d = data.getJSONObject(i);

                    // A missing func_type reads as 0 and a missing section as the empty string, so
                    // such entries group under those keys; two entries with func_type 3 and
                    // section "section_a" end up in one list of two.
                    ConcurrentHashMap<String, List<ConfigInfo>> section =
                            sections.get(d.optInt("func_type"));
                    if (section == null) {
                        section = new ConcurrentHashMap(1);
                    }

                    List<ConfigInfo> data2 =
                            section.get(d.optString("section"));
                    if (data2 == null) {
                        data2 = new ArrayList();
                    }
                    ConfigInfo con = new ConfigInfo();
                    con.funcType = d.optInt("func_type");
                    con.priority = d.optInt("priority");
                    con.section = d.optString("section");
                    // get throws when key_value is absent, which aborts the whole parse instead of
                    // skipping this entry.
                    con.data = d.get("key_value").toString();
                    data2.add(con);

                    SilentLogger.logWarn();
                    section.put(d.optString("section"), data2);
                    sections.put(d.optInt("func_type"), section);
                    size++;
                }

                // Lists are sorted by ConfigInfo's natural ordering; ConfigJsonCache later uses
                // only the first element of each list.
                for (Integer key : ((AbstractMap<Integer, ConcurrentHashMap<String, List<ConfigInfo>>>) sections).keySet()) {
                    ConcurrentHashMap<String, List<ConfigInfo>> data2 = sections.get(key);
                    if (data2 != null) {
                        for (String sectionKey2 : ((AbstractMap<String, List<ConfigInfo>>) data2).keySet()) {
                            List<ConfigInfo> list = data2.get(sectionKey2);
                            if (list != null && list.size() > 1) {
                                Collections.sort(list);
                                data2.put(sectionKey2, list);
                            }
                        }
                        sections.put(key, data2);
                    }
                }

                // Published before the cache refresh, because refreshCache re-reads sections to
                // rebuild each cached entry.
                this.sections = sections;
                ConfigJsonCache.refreshCache();
                return size;
            }
            // Reached only when data is an empty array; nothing is published.
            SilentLogger.logWarn();

        } catch (Exception e) {
            SilentLogger.logInfo();
        }
        return 0;
    }

}
