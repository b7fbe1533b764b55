/*
 * Walks the resource entries inside a topic's "variations" object and hands each parsed Resource
 * to a callback, which can end the walk by returning true. Only topics of type life_time, one_day
 * or local_life_time are scanned. scanVariations dispatches each variation by its "type". "url"
 * variations hold resources directly, while "struct" variations declare which member fields are
 * URLs and keep those resources inside their values. Variations of any other type are skipped.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.autopilot.core.resource.Resource;

public final class TopicResourceScanner {

    public interface ResourceCallback {
        /**
         * Return true to stop the scan immediately, or false to keep going.
         */
        boolean accept(final Resource resource);
    }

    public static void scanVariations(final JsonObject topic, final ResourceCallback callback) {
        if (topic == null) {
            return;
        }
        final String topicType = JsonHelper.getString(topic, "topic_type");

        if (!TextUtils.equals(topicType, "life_time") &&
                !TextUtils.equals(topicType, "one_day") && !TextUtils.equals(topicType, "local_life_time")) {

            return;
        }
        try {
            JsonObject variations = topic.getAsJsonObject("variations");
            if (variations == null) {
                return;
            }
            for (Map.Entry<String, JsonElement> entry : variations.entrySet()) {
                // A variation that is not a JSON object throws here, and the catch below ends the
                // whole scan after logging, so later variations are not visited.
                JsonObject variation = entry.getValue().getAsJsonObject();
                JsonElement variationTypeElement = variation.get("type");
                if (variationTypeElement == null) {
                    AutopilotStaticLogger.logError(HSApplication.getContext(), "No \"type\" defined in topicId(" + JsonHelper.getString(topic, "topic_id") + "), variationName(" + entry.getKey() + ")");
                    continue;
                }
                String variationType = variationTypeElement.getAsString();
                if (TextUtils.equals(variationType, "url")) {
                    // The helpers return true only when the callback asked to stop, which ends
                    // scanVariations at once.
                    if (checkUrlVariation(variation, callback)) {
                        return;
                    }
                } else if (TextUtils.equals(variationType, "struct")) {
                    if (checkStructVariation(variation, callback)) {
                        return;
                    }
                }
            }
        } catch (ClassCastException | IllegalStateException cce) {
            AutopilotStaticLogger.logError(HSApplication.getContext(), cce.toString());
        }
    }

    private static boolean checkStructVariation(JsonObject variation, ResourceCallback callback) {
        // Member types come from the "members_type" object or, failing that, from the
        // "member_type" string parsed as JSON; if neither yields an object, the variation
        // contributes nothing.
        JsonObject membersType = variation.getAsJsonObject("members_type");
        if (membersType == null) {
            try {
                membersType = new JsonParser().parse(JsonHelper.getString(variation, "member_type")).getAsJsonObject();
            } catch (JsonParseException | ClassCastException | IllegalStateException exception) {

                AutopilotStaticLogger.logError(HSApplication.getContext(), exception.toString());
            }
        }
        if (membersType == null) {
            return false;
        }
        List<String> urlVariations = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : membersType.entrySet()) {
            // Only members whose declared type is the string "url" are treated as resources: for
            // {"icon":"url","title":"text"} only icon is read.
            if (TextUtils.equals(entry.getValue().getAsString(), "url")) {
                urlVariations.add(entry.getKey());
            }
        }
        // With a "values" array, each element is an object whose url members are resource objects.
        // Without that array, "value" is a JSON string whose url members are themselves strings
        // passed to Resource.parse.
        JsonArray values = variation.getAsJsonArray("values");
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                JsonObject value = values.get(i).getAsJsonObject();
                for (String urlVariation : urlVariations) {
                    JsonObject resourceObj = value.getAsJsonObject(urlVariation);
                    Resource resource = Resource.parse(resourceObj);
                    // A resource that Resource.parse rejects with null is skipped without reaching
                    // the callback.
                    if (resource != null) {
                        if (callback.accept(resource)) {
                            return true;
                        }
                    }
                }
            }
        } else {
            JsonObject value = new JsonParser().parse(variation.get("value").getAsString()).getAsJsonObject();
            for (String urlVariation : urlVariations) {
                Resource resource = Resource.parse(JsonHelper.getString(value, urlVariation));
                if (resource != null) {
                    if (callback.accept(resource)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A url variation either holds a "values" array of resource objects or is itself a single
     * resource object.
     */
    private static boolean checkUrlVariation(JsonObject variation, ResourceCallback callback) {
        JsonArray values = variation.getAsJsonArray("values");
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                JsonObject value = values.get(i).getAsJsonObject();
                Resource resource = Resource.parse(value);
                if (resource != null) {
                    if (callback.accept(resource)) {
                        return true;
                    }
                }
            }
        } else {
            Resource resource = Resource.parse(variation);
            if (resource != null) {
                if (callback.accept(resource)) {
                    return true;
                }
            }
        }
        return false;
    }
}
