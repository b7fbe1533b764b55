/*
 * Counts, for function type 3, how many configs fall outside the default variant, at most once per
 * minute and five seconds after being asked. The task snapshots AbTestConfig's sections and looks
 * up each config's "key_ratio" through SectionConfig. Bucketer then picks a variant, which also
 * saves a drawn bucket value for a section the first time it is seen. Finally the run time is
 * recorded in SpUtils and the count is logged.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.cmcm.cmgame.config.ConfigInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AbTestReport {

    /**
     * Schedules the A/B test result report after a short delay.
     */
    static void report() {
        ThreadPoolManager.schedule(new ThreadPoolManager.NamedRunnable() {
            @Override
            public String getTaskName() {
                return "reportAbTestResult";
            }

            @Override
            public void run() {
                LogUtils.info("abtrepter", "start to report");
                // Skips when the last recorded run was 60,000 ms or less ago; a missing timestamp
                // defaults to 0, so the first run proceeds.
                if(System.currentTimeMillis() - SpUtils.getLong("report_ab_test_result_time", 0L) <= 1000 * 60) {
                    LogUtils.info("abtrepter", "not in timing limit");
                    return;
                }

                ConcurrentHashMap<Integer, ConcurrentHashMap<String, List<ConfigInfo>>> sections =
                        AbTestConfig.getInstance().sections;
                if(sections == null || sections.isEmpty()) {
                    LogUtils.info("abtrepter", "map empty");
                    return;
                }
                // Copies only the outer map; the inner section maps and lists are the ones
                // AbTestConfig published.
                ConcurrentHashMap<Integer, ConcurrentHashMap<String, List<ConfigInfo>>> copy
                        = new ConcurrentHashMap<>(sections);
                ConcurrentHashMap<String, List<ConfigInfo>> data = copy.get(3);
                if(data == null || data.isEmpty()) {
                    LogUtils.info("abtrepter", "data empty");
                    return;
                }
                // Counts the configs that were placed in a variant other than the default one.
                int num = 0;
                for(Map.Entry<String, List<ConfigInfo>> entry : data.entrySet()) {
                    // Only sections whose key starts with "section_" take part.
                    if(!entry.getKey().startsWith("section_")) {
                        continue;
                    }
                    List<ConfigInfo> configInfo = entry.getValue();
                    if(configInfo.isEmpty()) {
                        return;
                    }

                    for(ConfigInfo info : configInfo) {
                        int variant;
                        String section = info.section;
                        // A config with no section, or no key_ratio string, counts as the default
                        // variant and is skipped; otherwise a ratio such as "50:50" splits
                        // sections between variants 1 and 2.
                        if(TextUtils.isEmpty(section)) {
                            variant = Variant.VARIANT_1;
                        } else {
                            String ratio = SectionConfig.getSectionString(section,
                                    "key_ratio", "");
                            if(TextUtils.isEmpty(ratio)) {
                                variant = Variant.VARIANT_1;
                            } else {
                                variant = Bucketer.pickVariant(section, ratio);
                            }
                        }
                        if(variant == Variant.VARIANT_1) {
                            continue;
                        }
                        num++;
                    }
                }
                // Stored only after the loop finishes, so every earlier return leaves the throttle
                // timestamp untouched.
                SpUtils.putLong("report_ab_test_result_time",System.currentTimeMillis());
                LogUtils.info("abtrepter", "finish report " + num);
            }
        }, 5000L);
    }
}
