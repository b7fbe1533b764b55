/*
 * Removes case_id from every topic whose topic_type is one_day, then makes the result the
 * manager's config and persists it.
 */
package com.weldeza.sports.ads;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class OneDayCaseCleaner implements Runnable {

    final PilotConfigManager manager ;
    OneDayCaseCleaner(PilotConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        try {
            if (this.manager.pilotConfig == null) {
                return;
            }
            // Works on the object returned by JsonHelper.copyObject and assigns it whole at the
            // end, so readers of the volatile pilotConfig get a finished tree.
            JsonObject copyRemoteConfig = JsonHelper.copyObject(this.manager.pilotConfig);
            JsonObject allTopics = copyRemoteConfig.getAsJsonObject("topics");
            if (allTopics == null) {
                return;
            }
            for (Map.Entry<String, JsonElement> entry : allTopics.entrySet()) {
                JsonObject topicElement = entry.getValue().getAsJsonObject();
                // Topics of other types, and one_day topics without case_id, are left as they are.
                if (topicElement.has("topic_type") && topicElement.get("topic_type").getAsString().equals("one_day") && topicElement.has("case_id")) {
                    topicElement.remove("case_id");
                }
            }
            this.manager.pilotConfig = copyRemoteConfig;
            // The write is posted to the EventConfigHandler thread; an exception before the
            // assignment above leaves the config unchanged.
            this.manager.saveRemoteConfig();
        } catch (Exception ignored) {
        }
    }
}
