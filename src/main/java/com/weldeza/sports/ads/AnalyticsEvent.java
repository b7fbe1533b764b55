/*
 * Builds the JSON payload for one analytics event. A caller picks one of two constructors: a
 * single numeric key/value, or a flat list of string pairs. toJson then adds the name, a generated
 * id, those fields, and local date, local time and UTC timestamp fields.
 */
package com.weldeza.sports.ads;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsEvent {
    public String eventName;
    private String key;
    private long value;
    private String[] params;

    public AnalyticsEvent(String eventName, String key, long value) {
        this.eventName = eventName;
        this.key = key;
        this.value = value;
    }

    /**
     * params is read as alternating key, value entries; see toJson for how an odd count is
     * handled.
     */
    public AnalyticsEvent(String eventName, String... params) {
        this.eventName = eventName;
        this.params = params;
    }

    public final JSONObject toJson() {
        JSONObject eventJson = new JSONObject();
        // Each group of puts has its own try, so a failure in one group is logged and the rest of
        // the object is still built.
        try {
            eventJson.put("event_name", eventName);
        } catch (JSONException e) {
            Logger.error("DA_Event", "add eventName exception: " + e.getMessage());
        }

        try {
            int random = new Random().nextInt(1000000);
            // The id is wall-clock milliseconds, an underscore and a random number from 0 to
            // 999999, so two events in the same millisecond differ only by the random part.
            String eventId = System.currentTimeMillis() + "_" + random;
            eventJson.put("event_id", eventId);
        } catch (JSONException e) {
            Logger.error("DA_Event", "add eventID exception: " + e.getMessage());
        }

        if (params != null) {
            // The loop steps by two and stops before the last index. With three params only
            // params[0] mapped to params[1] is added and the unpaired third is dropped; with zero
            // or one param nothing is added.
            for (int i = 0; i < params.length - 1; i = i + 2) {
                try {
                    eventJson.put(params[i], params[i + 1]);
                } catch (JSONException e) {
                    Logger.error("DA_Event", "add params exception: " + e.getMessage());
                }
            }
        }
        // The key/value pair is put after the params, so it replaces a param with the same key.
        if (key != null) {
            try {
                eventJson.put(key, value);
            } catch (JSONException e) {
                Logger.error("DA_Event", "add key/value exception: " + e.getMessage());
            }
        }

        new EventInfoSection();
        try {
            eventJson.put("event_info_date", TimeUtils.getDate());
            eventJson.put("event_info_time", TimeUtils.getDateTime());
            eventJson.put("event_info_timestamp", TimeUtils.getUtcTimestamp());
        } catch (JSONException e) {
            Logger.error("DA_EventInfo", "attach exception: " + e.getMessage());
        }
        return eventJson;
    }
}
