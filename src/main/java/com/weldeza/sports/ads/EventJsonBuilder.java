/*
 * Adds a list of JSON object strings to a given object as an "events" array. A null or empty list
 * leaves the object untouched. A string that fails to parse is logged and skipped, and the rest
 * still go in.
 */
package com.weldeza.sports.ads;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventJsonBuilder {

    private List<String> events;

    public EventJsonBuilder(List<String> events) {
        this.events = events;
    }

    public final void addEventsTo(JSONObject jsonObject) {
        if (events == null || events.isEmpty()) {
            return;
        }
        JSONArray eventArray = new JSONArray();
        for (String event : events) {
            try {
                eventArray.put(new JSONObject(event));
            } catch (JSONException e) {
                Logger.w("DA_Data", "jsonStr to jsonObject exception: " + e.getMessage());
            }
        }

        try {
            // put replaces any existing "events" value on jsonObject.
            jsonObject.put("events", eventArray);
        } catch (JSONException e) {
            Logger.w("DA_Data", "addEvents exception: " + e.getMessage());
        }
    }
}
