/*
 * Singleton that records analytics events tied to experiment topic cases. trackEvent and
 * trackTopicEvent post work to EventConfigHandler's handler, which builds either a case list (app
 * events) or topic metadata (topic events) and calls sendEvent. sendEvent checks stored GDPR
 * consent, assembles the log event JSON and passes it to eventHandler's handler as message 1.
 * setActive limits the "active" event to one per day through prefs. The session open and close
 * methods also reset one-day case ids and the session id.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public final class Autopilot {
    /**
     * Read by sendEvent and trackEvent without a null check, so it must be assigned before any
     * posted event runs.
     */
    public EventManager eventHandler;

    private Autopilot() {
    }

    /**
     * The instance is created when Holder is first initialised, which happens on the first
     * getInstance call.
     */
    public static final class Holder {
        private static final Autopilot instance = new Autopilot();
        public static Autopilot getInstance() {
            return instance;
        }
    }

    /**
     * Sends main_app_open, and in debuggable builds logs the stored consent and country. When the
     * last request was not made today, it drops the one-day case ids so yesterday's cases are not
     * reported again.
     */
    public final void trackMainAppOpen(final Context context) {
        trackEvent(context, "main_app_open", null);
        if (DeviceUtils.isDebuggable(context)) {
            if (AutopilotPrefs.getGdprConsentGranted(context) != null) {
                AutopilotLogger.logDebug("Autopilot-GDPR", "result - " + AutopilotPrefs.getGdprConsentGranted(context));
                AutopilotLogger.logDebug("Autopilot-GDPR", "country - " + CountryCodeResolver.getInstance().getCountryCode());
            }
        }
        if (!AutopilotPrefs.isLastRequestToday(context)) {
            TopicConfigManager.InstanceHolder.getInstance().clearOneDayCaseIds();
        }
    }

    /**
     * Resolves the topic and sends a topic event on the config handler. Lifetime topics come from
     * the pilot config; other topics come only from topics already requested through the getters
     * named in the warning. Non-sample users skip topics that lack a case_id or whose case_id is a
     * rule name.
     */
    public final void trackTopicEvent(final Context context, final String topicId, final String eventName, final Double eventValue) {
        EventConfigHandler.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                TopicConfigManager topicManager = TopicConfigManager.InstanceHolder.getInstance();
                String topicType;
                String topic = topicId;
                JsonObject topicJson = PilotConfigManager.InstanceHolder.getInstance().getTopic(topicId);
                JsonElement element;
                if (topicJson != null) {
                    element = topicJson.get("topic_type");
                } else {
                    AutopilotStaticLogger.warn(topicManager.context, "topicID:" + topic + " is not existed !!!");
                    element = null;
                }
                JsonObject resolved;
                // A missing topic or missing topic_type gives an empty type, which falls through
                // to the requested-topics lookup.
                if (element != null) {
                    topicType = element.getAsString();
                } else {
                    topicType = "";
                }
                if (TextUtils.isEmpty(topicType)) {
                    AutopilotStaticLogger.warn(topicManager.context, "topicID:" + topic + " has no topic type !!!");
                }
                // Life-time topics come from the pilot config, others from the topics already requested
                if (TextUtils.equals(topicType, "local_life_time") || TextUtils.equals(topicType, "life_time")) {
                    resolved = PilotConfigManager.InstanceHolder.getInstance().getTopic(topic);
                } else {
                    resolved = topicManager.topics.get(topic);
                    if (resolved == null) {
                        AutopilotStaticLogger.warn(topicManager.context, "PLEASE CALL (getStringToTestNow/getDoubleToTestNow/getBooleanToTestNow/getStringListToTestNow/getVariationMemberType) WITH topicID:" + topic + " FIRST!!!");
                    }
                }
                Boolean isSample = AutopilotPrefs.getIsSampleUser(context);
                if (resolved == null) {
                    AutopilotStaticLogger.warn(context, "topicJson is null");
                    return;
                }
                // A null sample flag counts as sampled, so the event still goes through.
                if (isSample != null && !isSample && (!resolved.has("case_id") || DeviceUtils.isRuleName(resolved.get("case_id").getAsString()))) {
                    return;
                }
                AutopilotLogger.logDebug("Aptest", "topicID :" + topicId + ",eventName :" + eventName + ",eventValue :" + String.valueOf(eventValue));
                sendEvent(Autopilot.this, context, false, resolved, eventName, eventValue, null);
            }
        });
    }

    /**
     * With isAppEvent true, topicJson is ignored and the name must appear in the configured
     * app_events; otherwise topicJson is required. When extraJson is given, its "data" object
     * receives the local fields and all its top-level entries are copied into the event; otherwise
     * the local fields go under "data".
     */
    static void sendEvent(Autopilot autopilot, Context context, boolean isAppEvent, JsonObject topicJson, String eventName, Double eventValue, JsonObject extraJson) {
        boolean isTopicEvent = false;
        Boolean gdprGranted = AutopilotPrefs.getGdprConsentGranted(context);
        // Consent refused: clear stored events instead of recording a new one
        if (gdprGranted != null && !gdprGranted) {
            AutopilotEventDbHelper dbHelper = new AutopilotEventDbHelper(context);
            String sql = "DELETE FROM TABLE_EVENTS";
            // Both branches return, so no event is recorded after a refusal, and finally always
            // closes the helper. A null consent is treated as allowed.
            try {
                dbHelper.getWritableDatabase().execSQL(sql);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                dbHelper.close();
            }
        }
        // eventName must be non-null because it is trimmed before any other use.
        String trimmedEventName = eventName.trim();
        AutopilotLogger.logDebug("Autopilot-Event", "eventName=" + trimmedEventName + " eventValue=" + eventValue + " topicJson=" + topicJson + " extraJson=" + extraJson);
        // Any other event triggers the once-a-day "active" event. Excluding "active" itself keeps
        // that event from calling setActive again.
        if (!TextUtils.equals(trimmedEventName, "active")) {
            autopilot.setActive(context, false);
        }
        // Events from users not flagged as new initial users get a needToFix property.
        boolean isNeedFixState = !AutopilotPrefs.isNewInitialUser(context);
        AutopilotStaticLogger.debug("isNeedFixState:" + isNeedFixState + " isAppEvent:" + isAppEvent + " eventName:" + trimmedEventName + " eventValue:" + eventValue);
        JsonObject logEvent = new JsonObject();
        logEvent.addProperty("id", UUID.randomUUID().toString());
        logEvent.addProperty("name", trimmedEventName);
        // timestamp uses the stored server time, while eventData keeps the device clock and the
        // stored offset beside it.
        logEvent.addProperty("timestamp", Long.valueOf(AutopilotPrefs.getServerTime(context)));
        String tempSessionId = AutopilotSessionManager.getInstance().sessionId;
        if (!TextUtils.isEmpty(tempSessionId)) {
            logEvent.addProperty("session_id", tempSessionId);
        }
        if (eventValue != null) {
            logEvent.addProperty("value", eventValue);
        }
        if (isNeedFixState) {
            logEvent.addProperty("needToFix", Boolean.valueOf(true));
        }
        JsonObject eventData = new JsonObject();
        eventData.addProperty("local_timestamp", Long.valueOf(System.currentTimeMillis()));
        eventData.addProperty("local_ServerTime_Offset", Long.valueOf(AutopilotPrefs.getServerTimeOffset(context)));
        // An app event name must be in app_events. A name found only in other_app_events is
        // dropped without a warning, and any other unknown name is dropped with a warning. Either
        // way nothing is sent.
        if (isAppEvent) {
            PilotConfigManager pilotManager = PilotConfigManager.InstanceHolder.getInstance();
            // App event names are parsed lazily from the config
            if (pilotManager.appEvents == null) {
                pilotManager.appEvents = pilotManager.parseNameSet(pilotManager.pilotConfig, "app_events");
                if (pilotManager.appEvents.isEmpty()) {
                    AutopilotStaticLogger.warn(pilotManager.appContext, "app event json is invalid");
                }
            }
            // The app_events set is parsed only once, so a name missing from it stops here on
            // every call.
            if (!pilotManager.appEvents.contains(trimmedEventName)) {
                PilotConfigManager otherManager = PilotConfigManager.InstanceHolder.getInstance();
                if (otherManager.otherAppEvents == null) {
                    otherManager.otherAppEvents = otherManager.parseNameSet(otherManager.pilotConfig, "other_app_events");
                }
                if (!otherManager.otherAppEvents.contains(trimmedEventName)) {
                    AutopilotStaticLogger.warn(context, "app event:" + trimmedEventName + " not found");
                }
                return;
            }
        } else if (topicJson == null) {
            AutopilotStaticLogger.warn(context, "currentTopicJson is null");
            return;
        } else if (topicJson.has("topic_id")) {
            eventData.add("topic_id", topicJson.get("topic_id"));
            // The debug-only check builds {"name": eventName} and tests equality against the
            // topic's "events" entries. An entry carrying any extra field will not match, and the
            // warning fires.
            if (DeviceUtils.isDebuggable(context)) {
                try {
                    if (topicJson.has("events")) {
                        JsonArray topicEventJsonArray = topicJson.getAsJsonArray("events");
                        JsonObject topicEvent = new JsonObject();
                        topicEvent.addProperty("name", trimmedEventName);
                        isTopicEvent = topicEventJsonArray.contains(topicEvent);
                    }
                } catch (Exception e2) {
                    AutopilotStaticLogger.debug(new StringBuilder("err:").append(e2.getMessage()).toString());
                }
                AutopilotStaticLogger.warnIf(context, !isTopicEvent, "LogTopicEvent Error: " + " TopicID:" + topicJson.get("topic_id") + "TopicEventName:" + trimmedEventName + " not found");
            }
            if (topicJson.has("topic_type")) {
                eventData.addProperty("topic_type", topicJson.get("topic_type") != null ? topicJson.get("topic_type").getAsString() : "");
            } else {
                AutopilotStaticLogger.warn(context, "topic_type not found");
            }
            if (topicJson.has("case_id")) {
                eventData.add("case_id", topicJson.get("case_id"));
            }
        } else {
            // A topicJson without topic_id is still sent, carrying only the local timestamp
            // fields.
            AutopilotStaticLogger.warn(context, "topic_id not found");
        }
        // Example: AdNetworkEventTask passes {"data": cases, "ad_network": n}. The cases object
        // gains local_timestamp and local_ServerTime_Offset in place, then data and ad_network are
        // copied onto logEvent. If extraJson has no "data", the local fields are not added at all.
        if (extraJson != null) {
            if (extraJson.has("data")) {
                JsonObject data = extraJson.getAsJsonObject("data");
                for (Map.Entry<String, JsonElement> keyValue : eventData.entrySet()) {
                    data.add(keyValue.getKey(), keyValue.getValue());
                }
            }
            if (extraJson.size() > 0) {
                for (Map.Entry<String, JsonElement> keyValue2 : extraJson.entrySet()) {
                    logEvent.add(keyValue2.getKey(), keyValue2.getValue());
                }
            }
        } else {
            logEvent.add("data", eventData);
        }
        EventManager eventManager = autopilot.eventHandler;
        // Hands the finished event to EventManager as message code 1, with logEvent as the message
        // object.
        eventManager.handler.sendMessage(eventManager.handler.obtainMessage(1, logEvent));
    }

    /**
     * triggeredByReceiver only changes the debug log text; the daily pref decides whether "active"
     * is sent.
     */
    public final void setActive(Context context, boolean triggeredByReceiver) {
        AutopilotLogger.logDebug("Autopilot-Active", triggeredByReceiver ? "active by Framework" : "active by EventManager ");
        if (!AutopilotPrefs.hasLogActiveToday(context)) {
            trackEvent(context, "active", null);
            AutopilotPrefs.recordLogActiveToday(context);
        }
    }

    /**
     * A session duration of exactly 0 is sent with no value rather than 0.0.
     */
    public final void trackMainAppClose(Context context) {
        double sessionTime = AutopilotSessionManager.getInstance().getSessionDurationSeconds();
        trackEvent(context, "main_app_close", sessionTime == 0.0d ? null : Double.valueOf(sessionTime));
        if (DeviceUtils.isDebuggable(context)) {
            if (AutopilotPrefs.getGdprConsentGranted(context) != null) {
                AutopilotLogger.logDebug("Autopilot-GDPR", "result - " + AutopilotPrefs.getGdprConsentGranted(context));
                AutopilotLogger.logDebug("Autopilot-GDPR", "country - " + CountryCodeResolver.getInstance().getCountryCode());
            }
        }
    }

    /**
     * Runs on the config handler. With no reportable cases, the event is not sent, but
     * main_app_close can still schedule a "session_end" upload when the EventManager reports the
     * session has ended.
     */
    public final void trackEvent(final Context context, final String eventName, final Double eventValue) {
        EventConfigHandler.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                JsonObject caseJson = buildCasesJson(context);
                if (caseJson == null) {
                    if (TextUtils.equals(eventName, "main_app_close")) {
                        EventManager eventManager = Autopilot.this.eventHandler;
                        if (eventManager.isSessionEnd()) {
                            eventManager.scheduleUpload("session_end");
                        }
                    }
                } else {
                    JsonObject extraJson = new JsonObject();
                    extraJson.add("data", caseJson);
                    sendEvent(Autopilot.this, context, true, null, eventName, eventValue, extraJson);
                }
                // Clearing the session id after sendEvent lets the close event still carry it;
                // later events are sent without session_id until a new one is set.
                if (TextUtils.equals(eventName, "main_app_close")) {
                    AutopilotSessionManager.getInstance().sessionId = null;
                }
            }
        });
    }

    /**
     * Merges the one-day case ids with the case_id of every life_time or local_life_time topic in
     * the pilot config into {"cases": [...]}. Sampled users, or those with an unknown flag, get
     * the full list even when it is empty. For non-sample users, ids containing "rule-" are
     * dropped: ["a","rule-b"] becomes ["a"], and ["rule-b"] alone returns null.
     */
    static JsonObject buildCasesJson(Context context) {
        JsonObject caseJson = new JsonObject();
        JsonArray caseIds = TopicConfigManager.InstanceHolder.getInstance().getOneDayCaseIds();
        PilotConfigManager pilotManager = PilotConfigManager.InstanceHolder.getInstance();
        JsonArray lifeTimeCaseIdList = new JsonArray();
        // If "topics" is missing or not an object, only the one-day case ids are used.
        JsonElement topicsElement = pilotManager.pilotConfig.get("topics");
        if (topicsElement instanceof JsonObject) {
            JsonObject topics = topicsElement.getAsJsonObject();
            if (topics != null) {
                for (Map.Entry<String, JsonElement> keyValue : topics.entrySet()) {
                    // Each topic entry must be a JSON object, since getAsJsonObject is called on
                    // it directly.
                    JsonObject topic = keyValue.getValue().getAsJsonObject();
                    if (topic.has("topic_type")) {
                        String topicType = topic.get("topic_type").getAsString();
                        if ((TextUtils.equals("life_time", topicType) || TextUtils.equals("local_life_time", topicType)) && topic.has("case_id")) {
                            lifeTimeCaseIdList.add(topic.get("case_id"));
                        }
                    }
                }
            }
        }
        // The lifetime ids are appended to the array returned by getOneDayCaseIds.
        caseIds.addAll(lifeTimeCaseIdList);
        Boolean isSample = AutopilotPrefs.getIsSampleUser(context);
        JsonArray filterCaseIds = new JsonArray();
        if (isSample == null || isSample.booleanValue()) {
            caseJson.add("cases", caseIds);
        } else {
            // Non-sample users do not report rule cases
            Iterator it = caseIds.iterator();
            while (it.hasNext()) {
                JsonElement jsonElement = (JsonElement) it.next();
                if (!jsonElement.getAsString().contains("rule-")) {
                    filterCaseIds.add(jsonElement);
                }
            }
            if (filterCaseIds.size() == 0) {
                return null;
            }
            caseJson.add("cases", filterCaseIds);
        }
        return caseJson;
    }
}
