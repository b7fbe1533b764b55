/*
 * Reports whether every resource in a topic's variations already has a local cached path for that
 * topic.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import net.vallara.autopilot.core.resource.Resource;

public final class TopicEmptyChecker {


    public static boolean isTopicEmpty(JsonObject topic) {
        // A one-element list holds the result, since the anonymous callback cannot assign a local
        // variable.
        final List<Boolean> result = Arrays.asList(true);
        TopicResourceScanner.scanVariations(topic, new TopicResourceScanner.ResourceCallback() {
            @Override
            public boolean accept(Resource resource) {
                String localPath = ResourceCache.getInstance().getLocalPath(resource, JsonHelper.getString(topic, "topic_id"));
                if (TextUtils.isEmpty(localPath)) {
                    // Returning true stops the scan at the first uncached resource; a topic with
                    // no scannable resources stays true.
                    result.set(0, false);
                    return true;
                }
                return false;
            }
        });
        return result.get(0);
    }
}
