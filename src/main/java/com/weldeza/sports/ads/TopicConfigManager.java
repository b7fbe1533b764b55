/*
 * Keeps a per-topic cache of experiment configuration JSON in memory and in a file under the app's
 * files directory, and answers variation lookups from it. Every lookup (members, string, resource)
 * goes through getVariationJson. That method picks the remote topic from PilotConfigManager, the
 * cached copy or a default topic, returns the requested variation, and posts a job that refreshes
 * the cache when the topic's case id changes. init must run first, since it sets the context and
 * file path, loads the saved topics and hooks session start and end. Cache writes and file saves
 * run as Runnables posted to EventConfigHandler's handler.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import net.vallara.autopilot.core.Members;
import net.vallara.autopilot.core.resource.Resource;

public final class TopicConfigManager {
    /**
     * Set once by the first init call; used for prefs lookups and error logging, so it is null
     * until init runs.
     */
    Context context;
    /**
     * Empty until init builds the file path; saveCurrentConfig writes to whatever path is held
     * here when its posted job runs.
     */
    String configPath = "";
    public PilotConfigManager remoteConfig;
    /**
     * Keyed by topic id, with each value holding the topic's full JSON. Handler jobs write it
     * while callers of hasTopic and getOneDayCaseIds read it, so it must stay a concurrent map;
     * ConcurrentHashMap also rejects null keys and values.
     */
    ConcurrentHashMap<String, JsonObject> topics = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the JVM creates the instance when this nested class is first loaded, which
     * gives lazy, thread-safe construction without locking.
     */
    public static final class InstanceHolder {
        private static final TopicConfigManager instance = new TopicConfigManager();

        public static TopicConfigManager getInstance() {
            return InstanceHolder.instance;
        }
    }

    private TopicConfigManager() {
        this.remoteConfig = PilotConfigManager.InstanceHolder.getInstance();
    }

    /**
     * Only the first call does anything, because later calls see a non-null context; the app
     * context passed first is kept for the life of the singleton.
     */
    public final void init(final Context appContext) {
        if (this.context == null) {
            this.context = appContext;
            // Each session start asks the remote config manager to check for an update.
            AutopilotSessionManager.getInstance().addSessionStartListener(new AutopilotSessionManager.SessionStartListener() {
                @Override
                public final void onSessionStart() {
                    PilotConfigManager.InstanceHolder.getInstance().checkUpdate();
                }
            });
            // On session end, the remote manager is told first and then the local cache is saved;
            // the save itself runs later on the handler.
            AutopilotSessionManager.getInstance().addSessionEndListener(new AutopilotSessionManager.SessionEndListener() {
                @Override
                public final void onSessionEnd() {
                    PilotConfigManager.InstanceHolder.getInstance().onSessionEnd();
                    TopicConfigManager.this.saveCurrentConfig();
                }
            });
            this.configPath = appContext.getFilesDir() + "/autopilot/current_config.json";
            if (new File(this.configPath).exists()) {
                // Entries are re-keyed by the topic_id stored inside each saved object, not by the
                // key in the file, and entries without topic_id are dropped.
                JsonObject config = JsonHelper.loadJsonFile(this.configPath);
                JsonObject savedTopics = null;
                if (config.get("topics") instanceof JsonObject) {
                    savedTopics = (JsonObject) config.get("topics");
                }
                if (savedTopics != null) {
                    for (Entry<String, JsonElement> entry : savedTopics.entrySet()) {
                        JsonObject value = entry.getValue().getAsJsonObject();
                        if (value.has("topic_id")) {
                            this.topics.put(value.get("topic_id").getAsString(), value);
                        }
                    }
                }
            }
            // When the config version stored in prefs differs from the app's version code, topics
            // the remote config no longer knows are pruned. Any failure is only logged, so init
            // still completes.
            if (AutopilotPrefs.getAutoPilotConfigVersion(appContext) != AutopilotVersionUtils.getVersionCode(appContext)) {
                try {
                    removeUnusedTopics();
                } catch (Exception e) {
                    AutopilotStaticLogger.log("do upgrade err :" + e.getMessage());
                }
            }
        }
    }

    /**
     * Builds a Members object for one variation. Any exception is logged and whatever members were
     * filled before the failure are returned, so callers get a possibly partial, never null,
     * result.
     */
    public final Members getVariationMembers(String topicId, String variationName) {
        Members members = new Members(topicId, variationName);
        try {
            JsonObject variationJson = getVariationJson(topicId, variationName);
            // With no variation found, the whole default topic object is read as if it were the
            // variation.
            if (variationJson == null) {
                variationJson = PilotConfigManager.InstanceHolder.getInstance().getDefaultTopic(topicId);
            }
            // The member type map comes from an object under members_type or, failing that, from a
            // JSON string under member_type; a missing member_type leads to a NullPointerException
            // that the outer catch logs.
            JsonObject membersType = variationJson.getAsJsonObject("members_type");
            if (membersType == null) {
                membersType = new JsonParser().parse(variationJson.get("member_type").getAsString()).getAsJsonObject();
            }
            if (membersType == null) {
                AutopilotStaticLogger.logError(this.context, "getVariationToTestNow err occur, topicID:" + topicId + " variationName:" + variationName + " msg: node \"members_type\" is missing");
                return members;
            }
            // Two shapes are handled: a values array of candidate objects, where each member name
            // maps to an object with a value field, or a single value string holding a JSON object
            // of member name to raw value.
            JsonArray valuesArray = variationJson.getAsJsonArray("values");
            if (valuesArray != null) {
                // The strategy picks which candidate is used. For example, random with three
                // candidates yields an index from 0 to 2, while sole or no strategy always uses
                // the first.
                JsonObject selectedValues = valuesArray.get(selectIndex(getStrategy(variationJson), valuesArray.size())).getAsJsonObject();
                for (Entry<String, JsonElement> entry : membersType.entrySet()) {
                    String memberType = entry.getValue().getAsString();
                    JsonObject memberJson = selectedValues.getAsJsonObject(entry.getKey());
                    JsonElement valueElement = memberJson.get("value");
                    int typeIndex;
                    // Type names map to internal codes; any other type name gives -1 and that
                    // member is skipped without an error.
                    switch (memberType) {
                        case "double":
                            typeIndex = 2;
                            break;
                        case "string":
                            typeIndex = 0;
                            break;
                        case "url":
                            typeIndex = 3;
                            break;
                        case "boolean":
                            typeIndex = 1;
                            break;
                        default:
                            typeIndex = -1;
                            break;
                    }
                    if (typeIndex == 0) {
                        members.put(entry.getKey(), valueElement.getAsString());
                    } else if (typeIndex != 1) {
                        if (typeIndex != 2) {
                            if (typeIndex == 3) {
                                // For url members the member's whole object is parsed as a
                                // Resource, and the local cache path is attached for this topic. A
                                // null parse result is simply not added.
                                Resource resource = Resource.parse(memberJson);
                                if (resource != null) {
                                    resource.setLocalPath(ResourceCache.getInstance().getLocalPath(resource, topicId));
                                    members.put(entry.getKey(), resource);
                                }
                            }
                        } else {
                            members.put(entry.getKey(), valueElement.getAsDouble());
                        }
                    } else {
                        members.put(entry.getKey(), valueElement.getAsBoolean());
                    }
                }
            } else {
                // Here the member values come from parsing the value string, so a value that is
                // missing or not a JSON object throws and is logged.
                JsonObject parsedValues = new JsonParser().parse(variationJson.get("value").getAsString()).getAsJsonObject();
                for (Entry<String, JsonElement> entry : membersType.entrySet()) {
                    String memberType = entry.getValue().getAsString();
                    JsonElement valueElement = parsedValues.get(entry.getKey());
                    int typeIndex;
                    switch (memberType) {
                        case "double":
                            typeIndex = 2;
                            break;
                        case "string":
                            typeIndex = 0;
                            break;
                        case "url":
                            typeIndex = 3;
                            break;
                        case "boolean":
                            typeIndex = 1;
                            break;
                        default:
                            typeIndex = -1;
                            break;
                    }
                    if (typeIndex == 0) {
                        members.put(entry.getKey(), valueElement.getAsString());
                    } else if (typeIndex != 1) {
                        if (typeIndex != 2) {
                            if (typeIndex == 3) {
                                // Unlike the values-array branch, the url resource here is parsed
                                // from the member's string value rather than from an object.
                                Resource resource = Resource.parse(valueElement.getAsString());
                                if (resource != null) {
                                    resource.setLocalPath(ResourceCache.getInstance().getLocalPath(resource, topicId));
                                    members.put(entry.getKey(), resource);
                                }
                            }
                        } else {
                            members.put(entry.getKey(), valueElement.getAsDouble());
                        }
                    } else {
                        members.put(entry.getKey(), valueElement.getAsBoolean());
                    }
                }
            }
        } catch (Exception e) {
            AutopilotStaticLogger.logError(this.context, "getVariationToTestNow err occur, topicID:" + topicId + " variationName:" + variationName + " msg:" + e.toString());
        }
        return members;
    }

    /**
     * Decides whether newTopic should replace the cached oldTopic. Null, JSON-null or empty new
     * topics never replace, and any exception also yields false.
     */
    private boolean isConfigChanged(JsonObject oldTopic, JsonObject newTopic) {
        try {
            if (newTopic == null) {
                return false;
            }
            if (newTopic.isJsonNull()) {
                return false;
            }
            if (newTopic.size() == 0) {
                return false;
            }
            // With nothing cached, any non-empty new topic counts as a change.
            if (oldTopic == null) {
                return true;
            }
            // one_time topics are replaced whenever the new one carries a non-empty case_id,
            // whatever the old case_id was.
            if (newTopic.has("topic_type") && newTopic.get("topic_type").getAsString().equals("one_time")) {
                return newTopic.has("case_id") && !TextUtils.isEmpty(newTopic.get("case_id").getAsString());
            }
            String oldCaseId = "";
            // A missing case_id on either side counts as the empty string. For example, old "a"
            // and new without case_id compare "" to "a", so the topic counts as changed.
            String newCaseId = newTopic.get("case_id") != null ? newTopic.get("case_id").getAsString() : oldCaseId;
            JsonObject oldTopicJson = oldTopic.getAsJsonObject();
            if (oldTopicJson.get("case_id") != null) {
                oldCaseId = oldTopicJson.get("case_id").getAsString();
            }
            return !TextUtils.equals(newCaseId, oldCaseId);
        } catch (Exception e) {
            AutopilotStaticLogger.logError(this.context, "check isUpdateCoonfig err occur : " + e.toString());
            return false;
        }
    }

    // 策略为 random 时随机选取下标，否则取第一个
    private static int selectIndex(String strategy, int size) {
        // A null strategy would throw here, but getStrategy returns "" for a missing field. For
        // random, Math.random() * size is truncated to an index from 0 to size - 1; with size 0 it
        // is 0, and the caller's array access then throws.
        int strategyType;
        switch (strategy) {
            case "random":
                strategyType = 0;
                break;
            case "sole":
                strategyType = 1;
                break;
            default:
                strategyType = -1;
                break;
        }
        if (strategyType == 0) {
            return (int) (Math.random() * size);
        }
        return 0;
    }

    /**
     * Removes case_id from every cached one_day topic and saves the cache on the handler thread.
     */
    final void clearOneDayCaseIds() {
        EventConfigHandler.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (TopicConfigManager.this.topics.isEmpty()) {
                        return;
                    }

                    for (Entry<String, JsonObject> entry : TopicConfigManager.this.topics.entrySet()) {
                        JsonObject jsonObject = entry.getValue();
                        if (jsonObject.has("topic_type") && jsonObject.get("topic_type").getAsString().equals("one_day") && jsonObject.has("case_id")) {
                            jsonObject.remove("case_id");
                        }
                    }

                    TopicConfigManager.this.saveCurrentConfig();
                } catch (Exception unused) {
                }
            }
        });
        // The remote manager's clear runs right away on the caller's thread, usually before the
        // posted local clear.
        this.remoteConfig.clearOneDayCaseIds();
    }

    /**
     * Runs on the init thread. ConcurrentHashMap iterators tolerate removal during iteration, so
     * deleting entries inside the loop does not throw ConcurrentModificationException.
     */
    private void removeUnusedTopics() {
        for (Entry<String, JsonObject> entry : this.topics.entrySet()) {
            // A topic is dropped when the remote config returns an empty object for its id.
            if (this.remoteConfig.getTopic(entry.getKey()).size() == 0) {
                this.topics.remove(entry.getKey());
            }
        }
        saveCurrentConfig();
    }

    /**
     * Writes the whole map asynchronously as a single object under "topics", keyed by map key.
     * Failures are only logged and leave the old file as it was.
     */
    public final void saveCurrentConfig() {
        EventConfigHandler.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                try {
                    JsonObject temp = new JsonObject();
                    // The Gson round trip turns the map of JsonObjects into one JsonObject, so the
                    // saved layout matches what init reads back.
                    temp.add("topics", new Gson().fromJson(new Gson().toJson(TopicConfigManager.this.topics), JsonObject.class));
                    JsonHelper.saveJsonFile(temp, TopicConfigManager.this.configPath);
                    AutopilotLogger.logDebug("Autopilot-Current- ", "Current Save Success");
                } catch (Exception e) {
                    AutopilotLogger.logDebug("Autopilot-Current- ", "Current Save faille");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Collects the case_id values of cached one_day topics. An exception stops the scan and the
     * ids gathered so far are returned.
     */
    final JsonArray getOneDayCaseIds() {
        String caseIdKey = "case_id";
        JsonArray jsonArray = new JsonArray();
        if (this.topics.isEmpty()) {
            return jsonArray;
        }
        try {
            for (Entry<String, JsonObject> entry : this.topics.entrySet()) {
                JsonObject value = entry.getValue();
                if (value != null && value.get("topic_type") != null && TextUtils.equals("one_day", value.get("topic_type").getAsString()) && value.has(caseIdKey)) {
                    jsonArray.add(value.get(caseIdKey));
                }
            }
        } catch (Exception e) {
        }
        return jsonArray;
    }

    /**
     * A missing strategy gives "", which selectIndex treats like sole and resolves to index 0.
     */
    private static String getStrategy(JsonObject jsonObject) {
        JsonElement jsonElement = jsonObject.get("strategy");
        return jsonElement == null ? "" : jsonElement.getAsString();
    }

    /**
     * Returns the named variation object from the chosen topic, or null on any exception or when
     * the variation name is absent.
     */
    private JsonObject getVariationJson(String topicId, String variationName) {
        // The warning is logged whenever this pref check returns false; the lookup still
        // continues.
        if (!AutopilotPrefs.isNewInitialUser(this.context)) {
            StringBuilder sb = new StringBuilder();
            sb.append("Topic: ");
            sb.append(topicId);
            sb.append(", variation: ");
            sb.append(variationName);
            sb.append(", gets variation before the SDK successfully fetched the remote config.");
            AutopilotLogger.logWarn("Autopilot-Warning", sb.toString());
        }
        try {
            JsonObject topic = PilotConfigManager.InstanceHolder.getInstance().getTopic(topicId);
            // The remote topic is used when it is non-empty and TopicEmptyChecker.isTopicEmpty
            // returns true for it; otherwise the cached copy or default topic is used in the else
            // branch.
            if (topic.size() > 0 && TopicEmptyChecker.isTopicEmpty(topic)) {
                // For text_rtot topics, when the remote manager is initialized and the topic is
                // allowed, the remote topic is kept only if its case_lan equals the device
                // language tag. For example, case_lan "fr" on an "en-US" device switches to the
                // default topic.
                if (PilotConfigManager.InstanceHolder.getInstance().initialized && TopicConfigManager.isTextRtot(topic) && PilotConfigManager.InstanceHolder.getInstance().isTopicAllowed(topicId)) {
                    String languageTag = DeviceUtils.getLanguageTag();
                    JsonElement caseLan = topic.get("case_lan");
                    if (caseLan == null || caseLan.isJsonNull() || !TextUtils.equals(languageTag, caseLan.getAsString())) {
                        topic = PilotConfigManager.InstanceHolder.getInstance().getDefaultTopic(topicId);
                    }
                } else if (TopicConfigManager.isTextRtot(topic)) {
                    topic = PilotConfigManager.InstanceHolder.getInstance().getDefaultTopic(topicId);
                }
                // Final copies let the posted job capture the chosen topic, since topic is
                // reassigned in the branches above.
                final String newTopicId = topicId;
                final JsonObject newTopic = topic;
                // 配置有变化时保存，并通知已不再使用的资源
                EventConfigHandler.getHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        JsonObject oldTopic = TopicConfigManager.this.topics.get(newTopicId);
                        if (TopicConfigManager.this.isConfigChanged(oldTopic, newTopic)) {
                            TopicConfigManager.this.topics.put(newTopicId, newTopic);
                            final Map<String, Resource> resourceMap = new HashMap<>();
                            // Collects the type 1 resources of the old topic by URL; this pass
                            // returns false for each resource it sees.
                            TopicResourceScanner.scanVariations(oldTopic, new TopicResourceScanner.ResourceCallback() {
                                @Override
                                public final boolean accept(Resource resource) {
                                    if (resource.getType() == 1) {
                                        String resourceKey = resource.url;
                                        if (!TextUtils.isEmpty(resourceKey)) {
                                            resourceMap.put(resourceKey, resource);
                                        }
                                    }
                                    return false;
                                }
                            });
                            if (!resourceMap.isEmpty()) {
                                // Removes every URL the new topic still uses, returning true once
                                // none are left. The URLs that remain are reported to
                                // ResourceCache as no longer referenced by this topic.
                                TopicResourceScanner.scanVariations(newTopic, new TopicResourceScanner.ResourceCallback() {
                                    @Override
                                    public final boolean accept(Resource resource) {
                                        if (resource.getType() == 1) {
                                            String resourceKey = resource.url;
                                            if (!TextUtils.isEmpty(resourceKey)) {
                                                resourceMap.remove(resourceKey);
                                            }
                                        }
                                        return resourceMap.isEmpty();
                                    }
                                });
                                ResourceCache.getInstance().onResourceIDChanged(newTopicId, resourceMap.values());
                            }
                            // A test event is tracked only when the new topic has a case_id and
                            // its id is non-empty and does not start with topic-rp.
                            if (!TextUtils.isEmpty(JsonHelper.getString(newTopic, "case_id")) && !TextUtils.isEmpty(newTopicId) && !newTopicId.startsWith("topic-rp")) {
                                Autopilot.Holder.getInstance().trackTopicEvent(context, newTopicId, "test", null);
                            }
                            TopicConfigManager.this.saveCurrentConfig();
                        }
                    }
                });
            } else {
                // Falls back to the cached copy; the default topic is used when nothing is cached
                // or the checker returns false for the cached copy.
                topic = this.topics.get(topicId);
                if (topic == null || !TopicEmptyChecker.isTopicEmpty(topic)) {
                    topic = PilotConfigManager.InstanceHolder.getInstance().getDefaultTopic(topicId);
                    final String cachedTopicId = topicId;
                    final JsonObject defaultTopic = topic;
                    EventConfigHandler.getHandler().post(new Runnable() {
                        @Override
                        public final void run() {
                            // The job leaves an existing cache entry alone, so a default topic is
                            // only stored for ids that have no entry when the job runs.
                            if (TopicConfigManager.this.topics.containsKey(cachedTopicId)) {
                                return;
                            }
                            // Because of the check above, this is normally null, so
                            // isConfigChanged returns true for any non-empty default topic.
                            JsonObject oldTopic = TopicConfigManager.this.topics.get(cachedTopicId);

                            if (TopicConfigManager.this.isConfigChanged(oldTopic, defaultTopic)) {
                                TopicConfigManager.this.topics.put(cachedTopicId, defaultTopic);
                                final Map<String, Resource> resourceMap = new HashMap<>();
                                TopicResourceScanner.scanVariations(oldTopic, new TopicResourceScanner.ResourceCallback() {
                                    @Override
                                    public final boolean accept(Resource resource) {
                                        if (resource.getType() == 1) {
                                            String resourceKey = resource.url;
                                            if (!TextUtils.isEmpty(resourceKey)) {
                                                resourceMap.put(resourceKey, resource);
                                            }
                                        }
                                        return false;
                                    }
                                });

                                if (!resourceMap.isEmpty()) {
                                    TopicResourceScanner.scanVariations(defaultTopic, new TopicResourceScanner.ResourceCallback() {
                                        @Override
                                        public final boolean accept(Resource resource) {
                                            if (resource.getType() == 1) {
                                                String resourceKey = resource.url;
                                                if (!TextUtils.isEmpty(resourceKey)) {
                                                    resourceMap.remove(resourceKey);
                                                }
                                            }
                                            return resourceMap.isEmpty();
                                        }
                                    });
                                    ResourceCache.getInstance().onResourceIDChanged(cachedTopicId, resourceMap.values());
                                }


                                if (!TextUtils.isEmpty(JsonHelper.getString(defaultTopic, "case_id")) && !TextUtils.isEmpty(cachedTopicId) && !cachedTopicId.startsWith("topic-rp")) {
                                    Autopilot.Holder.getInstance().trackTopicEvent(context, cachedTopicId, "test", null);
                                }
                                TopicConfigManager.this.saveCurrentConfig();
                            }
                        }
                    });
                }
            }
            // A missing variations node throws and is logged, returning null; a missing variation
            // name returns null without a log.
            return topic.getAsJsonObject("variations").getAsJsonObject(variationName);
        } catch (Exception e) {
            AutopilotStaticLogger.logError(this.context, "getVariationJson err occur, topicID:" + topicId + " variationName:" + variationName + " msg:" + e.toString());
            return null;
        }
    }

    /**
     * Reports whether a cached entry exists. A null topicId makes ConcurrentHashMap.get throw,
     * which is caught and reported as false.
     */
    public final boolean hasTopic(String topicId) {
        try {
            if (this.topics.isEmpty() || this.topics.get(topicId) == null) {
                return false;
            }
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * True only when case_type is present, not JSON null, and equal to text_rtot.
     */
    private static boolean isTextRtot(JsonObject jsonObject) {
        JsonElement jsonElement = jsonObject.get("case_type");
        return jsonElement != null && !jsonElement.isJsonNull() && TextUtils.equals(jsonElement.getAsString(), "text_rtot");
    }

    /**
     * Returns a language-specific value first when possible, then the plain value. A null
     * variation throws here, and the catch logs it and returns null.
     */
    public final String getVariationString(String topicId, String variationName) {
        try {
            JsonObject variationJson = getVariationJson(topicId, variationName);
            String strValue = null;
            if (PilotConfigManager.InstanceHolder.getInstance().initialized && PilotConfigManager.InstanceHolder.getInstance().isTopicAllowed(topicId)) {
                String languageTag = DeviceUtils.getLanguageTag();
                // A langs node maps language tags to arrays of candidates picked by strategy;
                // otherwise a language node maps tags to single strings. A tag with no entry falls
                // through to the plain value.
                if (variationJson.has("langs")) {
                    JsonArray langValues = variationJson.getAsJsonObject("langs").getAsJsonArray(languageTag);
                    if (langValues == null) {
                        strValue = null;
                    } else {
                        strValue = langValues.get(selectIndex(getStrategy(variationJson), langValues.size())).getAsString();
                    }
                } else {
                    JsonObject languageJson = variationJson.getAsJsonObject("language");
                    if (languageJson == null) {
                        strValue = null;
                    } else {
                        JsonElement jsonElement = languageJson.get(languageTag);
                        if (jsonElement != null) {
                            strValue = jsonElement.getAsString();
                        }
                    }
                }
                // 优先返回当前语言对应的值
                if (strValue != null) {
                    return strValue;
                }
            }

            // Without a language match, a values array is narrowed to one candidate by strategy,
            // and that candidate's value field is returned.
            JsonArray valuesArray = variationJson.getAsJsonArray("values");
            if (valuesArray != null) {
                variationJson = valuesArray.get(selectIndex(getStrategy(variationJson), valuesArray.size())).getAsJsonObject();
            }

            return variationJson.get("value").getAsString();
        } catch (Exception e) {
            AutopilotStaticLogger.logError(this.context, "getVariationToTestNow err occur, topicID:" + topicId + " variationName:" + variationName + " msg:" + e.toString());
            return null;
        }
    }

    /**
     * Picks one candidate from a values array when present, then parses the object as a Resource
     * and attaches its local cache path. Returns null on failure or when parsing yields nothing.
     */
    public final Resource getVariationResource(String topicId, String variationName) {
        try {
            JsonObject variationJson = getVariationJson(topicId, variationName);
            JsonArray valuesArray = variationJson.getAsJsonArray("values");
            if (valuesArray != null) {
                variationJson = valuesArray.get(selectIndex(getStrategy(variationJson), valuesArray.size())).getAsJsonObject();
            }
            Resource resource = Resource.parse(variationJson);
            if (resource != null) {
                resource.setLocalPath(ResourceCache.getInstance().getLocalPath(resource, topicId));
            }
            return resource;
        } catch (Exception e) {
            AutopilotStaticLogger.logError(this.context, "getVariationResourceToTestNow err occur, topicID:" + topicId + " variationName:" + variationName + " msg:" + e.toString());
            return null;
        }
    }
}
