/*
 * Loads the resources of one topic in the manager's config, then broadcasts CONFIG_FETCH_FINISHED
 * for that topic alone. Nothing happens for an empty topic id, a topic without case_id or a topic
 * with no resources. The loading is posted to the EventConfigHandler thread as a ResourceLoadTask.
 */
package com.weldeza.sports.ads;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.vallara.autopilot.core.resource.Resource;

public final class TopicPreloadTask implements Runnable {
     final PilotConfigManager manager;
     final String topicId;
    public TopicPreloadTask(PilotConfigManager manager, String topicId) {
        this.manager = manager;
        this.topicId = topicId;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(this.topicId)) {
            JsonObject topicObject = manager.getTopic(this.topicId);
            String caseId = JsonHelper.getString(topicObject, "case_id");
            // A missing topic gives an empty object from getTopic, so it also stops here.
            if (TextUtils.isEmpty(caseId)) {
                AutopilotLogger.logDebug("Autopilot-Preload", "CaseId of topic(" + this.topicId + ") is empty");
                return;
            }

            final List<Resource> resourceList = new ArrayList<>();
            // The callback keeps every resource and answers false for each one.
            TopicResourceScanner.scanVariations(topicObject, new TopicResourceScanner.ResourceCallback() {
                @Override
                public final boolean accept(Resource resource) {
                    resourceList.add(resource);
                    return false;
                }
            });

            if (!resourceList.isEmpty()) {
                ResourceCache resourceCache = ResourceCache.getInstance();
                String topic = this.topicId;
                Runnable onLoaded = new Runnable() {
                    @Override
                    public final void run() {
                        // The completion callback handed to ResourceLoadTask sets fetchFinished,
                        // as a finished download would, so checkUpdate also counts the fetch as
                        // done.
                        manager.fetchFinished = true;
                        try {
                            Intent intent = new Intent("net.vallara.autopilot.CONFIG_FETCH_FINISHED");
                            intent.setPackage(manager.appContext.getPackageName());
                            // EXTRA_UPDATE_TOPICS holds only this topic id, and EXTRA_RESULT is
                            // true.
                            intent.putExtra("EXTRA_UPDATE_TOPICS", Collections.singletonList(topicId).toArray(new String[0]));
                            intent.putExtra("EXTRA_RESULT", true);
                            DeviceUtils.sendBroadcastSafely(manager.appContext, intent);
                            AutopilotStaticLogger.info("RemoteConfig.sendBroadcast:--------------->ACTION_CONFIG_FETCH_FINISHED thread:" + Thread.currentThread().getName());
                        } catch (Exception e) {
                            AutopilotStaticLogger.d("RemoteConfig.exception:" + e.getMessage());
                        }
                    }
                };
                EventConfigHandler.getHandler().post(new ResourceLoadTask(resourceCache, resourceList, topic, onLoaded));
            }
        }
    }

}
