/*
 * Routes Trident's event and session calls and writes every built event to the analytics store.
 * onCreate gives the tracker a handler on the shared background looper. Message 1 carries a JSON
 * object, and store flattens its event member into key and value strings. The session listeners
 * share that tracker, so session events take the same path.
 */
package net.vallara.trident.inner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldeza.sports.ads.BackgroundHandler;
import com.weldeza.sports.ads.DataAnalytics;
import com.weldeza.sports.ads.TridentEventTracker;
import com.weldeza.sports.ads.SessionEndAction;
import com.weldeza.sports.ads.SessionStartAction;
import com.weldeza.sports.ads.TridentSessionManager;
import com.weldeza.sports.ads.TridentPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Trident provider: CALL_LOG_EVENT has Trident's tracker (TridentEventTracker) build the event, which
 * goes with its meta and extra fields as key and value pairs to the app's analytics store
 * (DataAnalytics, uploaded by ReportScheduler); activity start and stop drive Trident's sessions,
 * whose start and end are tracked the same way; the customer user id and the GDPR state are kept.
 */
public final class TridentProvider extends ContentProvider {

    /**
     * The authority is the package name plus ".trident".
     */
    public static Uri getProviderUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".trident");
    }

    /**
     * Lifecycle calls use the same URI as every other call.
     */
    public static Uri getActivityLifecycleUri(Context context) {
        return getProviderUri(context);
    }

    /**
     * Sets up Trident's tracker: the events it builds (those logged here and the session_start and
     * session_end of its sessions) go to the analytics store.
     */
    @Override
    public boolean onCreate() {
        // Setup runs in onCreate, so the tracker and its sessions are ready before the first call
        // arrives.
        Context context = getContext().getApplicationContext();
        TridentEventTracker tracker = TridentEventTracker.InstanceHolder.getInstance();
        tracker.context = context;
        // Events are handled on the background looper, not on the binder threads that call this
        // provider.
        tracker.handler = new Handler(BackgroundHandler.getHandler().getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only what == 1 is stored; every message is reported as handled, so other codes
                // are dropped silently.
                if (msg.what == 1) {
                    // obj must be a JsonObject holding an "event" object; anything else makes this
                    // line or store throw.
                    store(((JsonObject) msg.obj).getAsJsonObject("event"));
                }
                return true;
            }
        });
        TridentSessionManager sessions = TridentSessionManager.getInstance();
        sessions.context = context;
        sessions.startListeners.add(new SessionStartAction(tracker));
        sessions.endListeners.add(new SessionEndAction(tracker));
        return true;
    }

    /**
     * The event's fields and its event_meta fields become the key and value pairs of an analytics event.
     */
    private static void store(JsonObject event) {
        // A flat list of alternating keys and values: {name:"x", id:3, event_meta:{a:true}} gives
        // ["id","3","a","true"].
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : event.entrySet()) {
            // Top-level objects and arrays are skipped, and name is left out because it becomes
            // the analytics event name.
            if (entry.getValue().isJsonPrimitive() && !entry.getKey().equals("name")) {
                pairs.add(entry.getKey());
                pairs.add(entry.getValue().getAsString());
            }
        }
        if (event.has("event_meta")) {
            for (Map.Entry<String, JsonElement> entry : event.getAsJsonObject("event_meta").entrySet()) {
                pairs.add(entry.getKey());
                // Meta values that are objects or arrays are kept as their JSON text.
                pairs.add(entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
            }
        }
        // The event must carry a name; without one this line throws.
        DataAnalytics.track(event.get("name").getAsString(), pairs.toArray(new String[0]));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Context context = getContext().getApplicationContext();
        // Null extras become an empty Bundle, so the getters below yield null or false.
        if (extras == null) {
            extras = new Bundle();
        }
        switch (method) {
            case "CALL_LOG_EVENT":
                // Absent or empty meta and extra JSON strings become null before they are queued.
                TridentEventTracker.InstanceHolder.getInstance().enqueueEvent(extras.getString("EXTRA_KEY_EVENT_NAME"), null, null,
                        parse(extras.getString("EXTRA_KEY_EVENT_META")), parse(extras.getString("EXTRA_KEY_EXTRA_JSON")));
                break;
            case "CALL_ON_ACTIVITY_START":
                TridentSessionManager.getInstance().onActivityStart();
                break;
            case "CALL_ON_ACTIVITY_STOP":
                TridentSessionManager.getInstance().onActivityStop();
                break;
            case "CALL_SET_CUSTOMER_USERID":
                // The same id is set in two places: Trident's prefs and the analytics store.
                TridentPrefs.setUserId(context, extras.getString("EXTRA_KEY_CUSTOMER_USERID_VALUE"));
                DataAnalytics.setUserId(extras.getString("EXTRA_KEY_CUSTOMER_USERID_VALUE"));
                break;
            case "CALL_SET_GDPR":
                TridentPrefs.setGdprConsent(context, extras.getBoolean("EXTRA_KEY_GDPR_STATE_VALUE"));
                break;
            // Unknown methods do nothing.
            default:
                break;
        }
        // Every method, including unknown ones, gets an empty Bundle; no method returns data.
        return new Bundle();
    }

    /**
     * Malformed JSON makes the parser throw, and valid JSON that is not an object makes
     * getAsJsonObject throw.
     */
    private static JsonObject parse(String json) {
        return TextUtils.isEmpty(json) ? null : new JsonParser().parse(json).getAsJsonObject();
    }

    /**
     * Not used; all work goes through call.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
