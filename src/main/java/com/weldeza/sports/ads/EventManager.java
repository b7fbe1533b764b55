/*
 * Events reach this class as message 1 on the looper of the shared autopilot worker thread, are
 * written as JSON rows with a timestamp, and a main_app_close event queues message 2. Message 2
 * reads the unsent rows, posts them in one JSON body with the upload reason, and deletes only
 * those rows when the response's meta code is 200. Stores and uploads are handled one message at a
 * time on that looper, in the order they were sent.
 */
package com.weldeza.sports.ads;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Autopilot's event queue on the EventConfigHandler thread. Message 1 stores an event that
 * Autopilot built in AutopilotEventDbHelper's TABLE_EVENTS; message 2 uploads the stored events to the
 * config console's "events" route and deletes them once the console took them (meta code 200).
 * A session's main_app_close event starts an upload.
 */
public final class EventManager {
    final Context context;
    final AutopilotEventDbHelper storage;
    public final Handler handler;

    public EventManager(Context context) {
        this.context = context.getApplicationContext();
        this.storage = new AutopilotEventDbHelper(this.context);
        // The Handler takes EventConfigHandler's looper, so the database writes and queries run on
        // that thread in order. The callback returns true for every message, so codes other than 1
        // and 2 are consumed and ignored.
        this.handler = new Handler(EventConfigHandler.getHandler().getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    store((JsonObject) msg.obj);
                } else if (msg.what == 2) {
                    upload((String) msg.obj);
                }
                return true;
            }
        });
    }

    private void store(JsonObject event) {
        ContentValues values = new ContentValues();
        values.put("EVENT_JSON", event.toString());
        values.put("TIMESTAMP", System.currentTimeMillis());
        storage.getWritableDatabase().insert("TABLE_EVENTS", null, values);
        // The row is inserted before this check, so the close event itself is part of the upload
        // it queues. Events are expected to carry a string "name" member.
        if ("main_app_close".equals(event.get("name").getAsString())) {
            scheduleUpload("session_end");
        }
    }

    /**
     * True whenever AutopilotSessionManager reports no active session. The store and upload steps
     * here do not read it.
     */
    public boolean isSessionEnd() {
        return !AutopilotSessionManager.getInstance().sessionActive;
    }

    public void scheduleUpload(String reason) {
        // Removing any queued upload that has not started folds a burst of requests into one
        // upload that carries the latest reason. An upload that is already running is not
        // affected.
        handler.removeMessages(2);
        handler.sendMessage(handler.obtainMessage(2, reason));
    }

    private void upload(String reason) {
        // The list is captured as final so that the success callback deletes exactly these
        // records, and not events stored after this upload began.
        final List<AutopilotEventRecord> events = storage.queryUnsentEvents(new ArrayList<AutopilotEventRecord>());
        if (events.isEmpty()) {
            return;
        }
        JsonObject body = JsonHelper.buildPayload(context);
        JsonArray jsonEvents = new JsonArray();
        for (AutopilotEventRecord event : events) {
            jsonEvents.add(event.json);
        }
        body.add("events", jsonEvents);
        body.addProperty("request_reason", reason);
        // The route is appended straight to the console URL, with no separator added here.
        String url = PilotConfigManager.InstanceHolder.getInstance().getConsoleUrl(context) + "events";
        try {
            // The Gson body is turned into an org.json object by reparsing its text. A failure
            // here or in starting the request is caught below and only logged.
            JsonHttpRequest request = new JsonHttpRequest(context, url, HttpConstants.HttpMethod.POST, new JSONObject(body.toString()));
            request.listener = new JsonHttpRequest.ResponseListener() {
                @Override
                public void onSuccess(JsonObject json) {
                    JsonObject meta = json.getAsJsonObject("meta");
                    // Any other outcome, such as meta code 500 or no meta object, leaves every
                    // sent row stored, so the next upload sends those rows again.
                    if (meta != null && meta.has("code") && meta.get("code").getAsInt() == 200) {
                        storage.deleteEvents(events);
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    // A failed request is only logged and not retried here. The rows stay until a
                    // later upload succeeds.
                    AutopilotLogger.logDebug("Autopilot-Event", "upload failed - " + errorInfo);
                }
            };
            request.start();
        } catch (Exception e) {
            AutopilotLogger.logDebug("Autopilot-Event", "upload failed - " + e);
        }
    }
}
