/*
 * Keeps the app's merged experiment config as one Gson tree in pilotConfig. upgradeFromAsset
 * builds it from the bundled defaultConfig, and updatePilotConfigFromRemote updates it from
 * downloads. A refresh is posted to the EventConfigHandler thread, which starts the
 * ConfigDownloader and installs a ConfigDownloadCallback that feeds the response back into
 * updatePilotConfigFromRemote. Both merge paths take JsonHelper.copyObject of pilotConfig under
 * lock, change that object and assign it back. saveRemoteConfig writes whatever tree is current
 * when its posted task runs. InstanceHolder gives the shared instance, and a connectivity receiver
 * can start the first refresh once the network appears.
 */
package com.weldeza.sports.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.vallara.autopilot.core.resource.Resource;

/**
 * 管理 json config 文件的读取，合并， 远程数据的更新等。
 */
public final class PilotConfigManager {
    /**
     * Every writer here assigns a new tree instead of editing this one; it is volatile so other
     * threads see the new tree, though getTopic still hands out live nested objects from it.
     */
    public volatile JsonObject pilotConfig;
    /**
     * Mapping from earlier case ids to rule-named remote case ids; null until getLocalConfig loads
     * it from prefs, and replaced whole by updatePilotConfigFromRemote.
     */
    private JsonObject localConfigCache;
    private PilotConfigManager() {
        this.sourceTag = "";
        this.lock = new Object();
        this.customAudienceStrings = new JsonObject();
        this.customAudienceNumbers = new JsonObject();
        this.customAudienceBooleans = new JsonObject();
        this.pilotConfig = new JsonObject();
        this.localConfigCache = null;
        this.fetchFinished = false;
        this.initialized = false;
        this.pendingUpdate = false;
        this.connectivityReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                AutopilotStaticLogger.d("broadcastReceiver--------->:" + intent.getAction());
                String action = intent.getAction();
                byte b = -1;
                // The hash match is confirmed with equals, so any action other than
                // CONNECTIVITY_CHANGE leaves b at -1 and nothing happens.
                switch (action.hashCode()) {
                    case -1172645946:
                        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                            b = 0;
                        }
                        break;
                }
                switch (b) {
                    case 0:
                        // Refreshes only in the first session and only with network. The receiver
                        // unregisters itself first, so it triggers once per registration; a failed
                        // unregister is printed and the refresh still runs.
                        if (AutopilotSessionManager.getInstance().sessionCount == 1 && DeviceUtils.isNetworkAvailable(context)) {
                            try {
                                context.unregisterReceiver(PilotConfigManager.this.connectivityReceiver);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            PilotConfigManager.this.refreshRemoteConfig();
                        }
                }
            }
        };
    }

    /**
     * The byte argument is ignored; InstanceHolder creates the instance through this constructor.
     */
    PilotConfigManager(byte b) {
        this();
    }


    public Context appContext;
    public ConfigDownloader configDownloader;
    /**
     * Set true by ConfigDownloadCallback on success and on failure, and by TopicPreloadTask;
     * checkUpdate reads it to decide whether to fetch again.
     */
    public boolean fetchFinished;
     boolean pendingUpdate;
    public boolean initialized;
    public JsonObject defaultConfig;
    public String configFileName;
    public String sourceTag;
    /**
     * Must be assigned before isTopicAllowed is called, which reads it without a null check.
     */
    public Set<String> allowedTopics;
    Set<String> excludedTopics;
    Set<String> enabledTopics;
     String assetName;
    /**
     * Returns the live topic object under topics. When topics or the key is missing, or the value
     * is not an object, it returns a new detached empty object, and edits to that object reach no
     * config.
     */
    private static JsonObject getTopicObject(JsonObject jsonObject, String key) {
        JsonObject localTopic = null;
        if (jsonObject.has("topics")) {
            try {
                localTopic = jsonObject.getAsJsonObject("topics").getAsJsonObject(key);
            } catch (Exception ignored) {
            }
        }
        if (localTopic == null) {
            return new JsonObject();
        }
        return localTopic;
    }

    /**
     * Collects the topic_id field, not the map key, of each topic whose is_sp_lan is true, and
     * returns them as a read-only set; no topics member gives an empty set.
     */
    public static Set<String> getEnabledTopicIds(JsonObject jsonObject) {
        JsonObject topics = jsonObject.getAsJsonObject("topics");
        Set<String> topicIds = new HashSet<>();
        if (topics != null) {
            for (Map.Entry<String, JsonElement> entry : topics.entrySet()) {
                JsonObject topicJson = entry.getValue().getAsJsonObject();
                if (isSpecialLanguageTopic(topicJson)) {
                    topicIds.add(topicJson.get("topic_id").getAsString());
                }
            }
        }

        return Collections.unmodifiableSet(topicIds);
    }

    /**
     * Clears the ResourceCache entry for each key of toBeChecked that source lacks, and logs
     * nothing. Example: source {a} and toBeChecked {a, b} clear only b.
     */
    private static void warnMissingKeys(JsonObject source, JsonObject toBeChecked) {
        for (Map.Entry<String, JsonElement> entry : toBeChecked.entrySet()) {
            String elementName = entry.getKey();
            if (!source.has(elementName)) {
                ResourceCache.getInstance().clearCache(elementName);
            }
        }
    }

    private void reportMissingNode(String elementName) {
        AutopilotStaticLogger.error(this.appContext, "err: Node '" + elementName + "' is missing, please update the SDK config file.");
    }
    /**
     * Loads the stored mapping from prefs on the first call and reuses it afterwards.
     */
    private JsonObject getLocalConfig() {
        if (this.localConfigCache == null) {
            this.localConfigCache = AutopilotPrefs.getLocalLifeTimeRule(this.appContext);
        }
        return this.localConfigCache;
    }
    /**
     * Posted to the EventConfigHandler thread, so it writes the pilotConfig that is current when
     * the task runs, not when it was posted; sourceTag goes to saveJsonFile with it, and a failed
     * write is only logged.
     */
    public final void saveRemoteConfig() {
        EventConfigHandler.getHandler().post(new Runnable() {
            public final void run() {
                try {
                    JsonHelper.saveJsonFile(PilotConfigManager.this.pilotConfig, PilotConfigManager.this.sourceTag);
                    AutopilotLogger.logDebug("Autopilot-Current- ", "Remote Save Success");
                } catch (Exception e) {
                    AutopilotLogger.logDebug("Autopilot-Current- ", "Remote Save faille");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scans defaultConfig's topic keys in iteration order and returns the first that starts with
     * topic-rp, or an empty string when none does; defaultConfig must be set first.
     */
    final String getRpTopicId() {
        if (defaultConfig.has("topics")) {
            Iterator<String> iterator = this.defaultConfig.getAsJsonObject("topics").keySet().iterator();

            String keyTmp;
            while(iterator.hasNext()) {
                keyTmp = iterator.next();
                if (keyTmp.startsWith("topic-rp")) {
                    return keyTmp;
                }
            }
        }

        return "";
    }

    /**
     * The app event names of the config, parsed on first use by Autopilot.
     */
    Set<String> appEvents;
    Set<String> otherAppEvents;

    /**
     * At a session start the remote config is fetched, unless this process already fetched it today.
     */
    final void checkUpdate() {
        // Example: a fetch that finished earlier today skips the refresh, while a new day or an
        // unfinished fetch starts one.
        if (!AutopilotPrefs.isLastRequestToday(this.appContext) || !this.fetchFinished) {
            refreshRemoteConfig();
        }
    }

    final void onSessionEnd() {
        saveRemoteConfig();
    }

    /**
     * Drops the case of every one_day topic, on the EventConfigHandler thread.
     */
    final void clearOneDayCaseIds() {
        EventConfigHandler.getHandler().post(new OneDayCaseCleaner(this));
    }

    /**
     * The result is the live object inside pilotConfig, or a detached empty one when the topic is
     * absent.
     */
    final JsonObject getTopic(String str) {
        return getTopicObject(this.pilotConfig, str);
    }
    /**
     * Debuggable builds use a fixed test address for the autotest config file; otherwise they use
     * console_url from the config plus the test path, and if that is absent, a fixed default.
     * Release builds read the value from RemoteConfig with an empty default.
     */
    final String getConsoleUrl(Context context) {
        if (DeviceUtils.isDebuggable(context)) {
            if (TextUtils.equals(this.configFileName, "dev_console_autotest.json")) {
                return "https://dev-ap-console.vallara.net/api/v3/test/";
            }
            if (this.pilotConfig.has("console_url")) {
                return this.pilotConfig.get("console_url").getAsString() + "/api/v3/test/";
            }
            return "https://ap-console.vallara.net/api/v3/test/";
        } else {
            return RemoteConfig.getStringWithDefault("", "libCommons", "Autopilot", "ConsoleUrl");
        }
    }

    /**
     * Reads key as an array of objects and collects their name values; duplicates collapse, and an
     * element without name is logged and skipped. A null object or missing key gives an empty set.
     * A non-array value or a non-object element ends the loop with an error log and keeps the
     * names already added. Example: [{name:a},{},3] logs twice and returns {a}.
     */
    final Set<String> parseNameSet(JsonObject object, String key) {
        Set<String> nameSet = new HashSet();
        if (object == null) {
            return nameSet;
        } else {
            try {
                JsonArray topicArray = object.getAsJsonArray(key);
                if (topicArray == null) {
                    return nameSet;
                } else {

                    for (JsonElement element : topicArray) {
                        JsonElement nameElement = element.getAsJsonObject().get("name");
                        if (nameElement == null) {
                            AutopilotStaticLogger.error(this.appContext, key + " json is invalid");
                        } else {
                            nameSet.add(nameElement.getAsString());
                        }
                    }

                    return nameSet;
                }
            } catch (ClassCastException | IllegalStateException e) {
                AutopilotStaticLogger.error(this.appContext, key + " json is invalid");
                return nameSet;
            }
        }
    }
    /**
     * Fills the three custom audience maps from custom_audience_properties, keyed by each item's
     * field. For strings, name maps to key as strings. For numbers, name becomes a double string,
     * so name 5 with key 2 gives "5.0": 2. Entries are added into the existing maps, so a repeated
     * call overwrites the same fields and keeps the others.
     */
    public final void buildCustomAudienceProperties() {
        if (this.pilotConfig.has("custom_audience_properties")) {
            JsonArray customAudienceProperties = this.pilotConfig.getAsJsonArray("custom_audience_properties");

            for(int cursor = 0; cursor < customAudienceProperties.size(); ++cursor) {
                JsonObject item = customAudienceProperties.get(cursor).getAsJsonObject();
                JsonArray selectValue = item.getAsJsonArray("select_value");
                // A missing select_value counts as an empty list, so the field still gets an empty
                // map.
                if (selectValue == null) {
                    selectValue = new JsonArray();
                }

                JsonObject selectObject;
                int j;
                JsonObject selectValueItem;
                if (item.get("content_type").getAsString().equals("string")) {
                    selectObject = new JsonObject();

                    for(j = 0; j < selectValue.size(); ++j) {
                        selectValueItem = selectValue.get(j).getAsJsonObject();
                        selectObject.addProperty(selectValueItem.get("name").getAsString(), selectValueItem.get("key").getAsString());
                    }

                    this.customAudienceStrings.add(item.get("field").getAsString(), selectObject);
                } else if (item.get("content_type").getAsString().equals("number")) {
                    selectObject = new JsonObject();

                    for(j = 0; j < selectValue.size(); ++j) {
                        selectValueItem = selectValue.get(j).getAsJsonObject();

                        // A malformed number entry is logged and skipped, and the rest of the list
                        // is still read.
                        try {
                            selectObject.addProperty(selectValueItem.get("name").getAsDouble() + "", selectValueItem.get("key").getAsInt());
                        } catch (Exception ignored) {
                            AutopilotStaticLogger.error(this.appContext, "select_value " + selectValueItem.get("name") + "in RemoteJsonConfig custom_audience_properties format is wrong");
                        }
                    }

                    this.customAudienceNumbers.add(item.get("field").getAsString(), selectObject);
                } else if (item.get("content_type").getAsString().equals("boolean")) {
                    JsonObject selectValue1 = new JsonObject();
                    this.customAudienceBooleans.add(item.get("field").getAsString(), selectValue1);
                }
            }
        }

    }

    /**
     * Checks the bundled resources of every default topic against the app's assets, logging each
     * missing file or checksum mismatch; what scanVariations does with the returned flags is
     * decided there.
     */
    public final void verifyAssetResources(final Context context, JsonObject defaultConfig) {
        JsonObject allTopics = defaultConfig.getAsJsonObject("topics");
        if (allTopics == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : allTopics.entrySet()) {
            final String topicID = entry.getKey();
            TopicResourceScanner.scanVariations(entry.getValue().getAsJsonObject(), new TopicResourceScanner.ResourceCallback() {
                // true when the bundled asset is missing or its checksum differs from the config
                @Override
                public final boolean accept(Resource resource) {
                    // Only resources whose getType() returns 2 are checked, and all others answer
                    // false; an empty md5 in the config counts as a match.
                    if (resource.getType() == 2) {
                        String fileName = ResourceCache.getInstance().getLocalPath(resource, topicID);
                        InputStream localStream = null;
                        try {
                            localStream = context.getAssets().open(fileName);
                            String md5 = resource.md5;
                            if (TextUtils.isEmpty(md5) || TextUtils.equals(Md5Util.md5(localStream), md5)) {
                                return false;
                            }
                            AutopilotStaticLogger.error(context, "err : the checksum of file in asserts filder does not match the checksum in config, topicID: " + topicID + ", fileName: " + fileName);
                            return true;
                        } catch (IOException e) {
                            AutopilotStaticLogger.error(context, "err :  file is not found in assets folder, topicID: " + topicID + " fileName: " + fileName);
                            return true;
                        } finally {
                            // Closes the asset stream on every path, including the early returns.
                            if (localStream != null) {
                                try {
                                    localStream.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Merges a downloaded config into a copy of pilotConfig under lock, assigns it, then posts a
     * save.
     */
    final synchronized void updatePilotConfigFromRemote(JsonObject remoteJsonConfig) {
        AutopilotStaticLogger.d("SafeBox Log RemoteConfig updatePilotConfigFromRemote :" + System.currentTimeMillis());
        AutopilotStaticLogger.info("do updatePilotConfigFromRemote");
        // A JSON null or empty response changes nothing and saves nothing.
        if (!remoteJsonConfig.isJsonNull() && remoteJsonConfig.size() != 0) {
            // The case-id mapping is rebuilt only while the stored new-initial-user flag is false;
            // otherwise localTopicCopy stays null and the stored mapping is kept.
            boolean shouldStoreLocalTopic = !AutopilotPrefs.isNewInitialUser(this.appContext);
            JsonObject localTopicCopy = shouldStoreLocalTopic ? new JsonObject() : null;
            synchronized (this.lock) {
                JsonObject latestPilotConfig = JsonHelper.copyObject(this.pilotConfig);
                JsonObject remoteAllTopics = remoteJsonConfig.getAsJsonObject("topics");
                if (remoteAllTopics == null) {
                    AutopilotStaticLogger.error(this.appContext, "remoteAllTopics is null.");
                    remoteAllTopics = new JsonObject();
                }
                // When the response contains the defaults' topic-rp topic, the stored rtot-shown
                // flag is reset to false.
                if (remoteAllTopics.has(getRpTopicId())) {
                    AutopilotPrefs.setRtotShown(this.appContext, false);
                }
                JsonObject lastAllTopics = latestPilotConfig.getAsJsonObject("topics");
                if (lastAllTopics == null) {
                    AutopilotStaticLogger.error(this.appContext, "lastAllTopics is null.");
                    lastAllTopics = new JsonObject();
                }
                // Only topics already in the current config are merged; topics that are new in the
                // response are dropped here.
                for (Map.Entry<String, JsonElement> entry : remoteAllTopics.entrySet()) {
                    if (lastAllTopics.has(entry.getKey())) {
                        try {
                            JsonObject lastTopicObject = lastAllTopics.getAsJsonObject(entry.getKey());
                            if (lastTopicObject.has("topic_type")) {
                                String lastTopicType = lastTopicObject.get("topic_type").getAsString();
                                // On the install day, a life_time or one_day topic that already
                                // has a case_id keeps its current content, so its case does not
                                // change that day.
                                if (AutopilotPrefs.isInstallDayToday(this.appContext) && (TextUtils.equals("life_time", lastTopicType) || TextUtils.equals("one_day", lastTopicType))) {
                                    if (lastTopicObject.has("case_id")) {
                                        continue;
                                    }

                                }
                            }

                            JsonObject remoteTopicObject = entry.getValue().getAsJsonObject();
                            if (localTopicCopy != null) {
                                JsonElement lastCaseID = lastTopicObject.get("case_id");
                                JsonElement remoteCaseID = remoteTopicObject.get("case_id");
                                // Records lastCase mapped to remoteCase only when both ids exist
                                // and only the remote one passes isRuleName.
                                if (!(lastCaseID == null || remoteCaseID == null)) {
                                    String lastCase = lastCaseID.getAsString();
                                    String remoteCase = remoteCaseID.getAsString();
                                    if (!DeviceUtils.isRuleName(lastCase) && DeviceUtils.isRuleName(remoteCase)) {
                                        localTopicCopy.addProperty(lastCase, remoteCase);
                                    }
                                }
                            }
                            // mergeTopic changes lastTopicObject in place inside the copy; the add
                            // stores it again under the same key.
                            mergeTopic(lastTopicObject, remoteTopicObject);
                            lastAllTopics.add(entry.getKey(), lastTopicObject);
                        } catch (Exception e) {
                            AutopilotStaticLogger.error(this.appContext, "updatePilotConfigFromRemote err:" + e.getMessage());
                        }
                    }
                }
                // The new mapping replaces the old one entirely, both in memory and in prefs.
                if (localTopicCopy != null) {
                    this.localConfigCache = localTopicCopy;
                    AutopilotPrefs.setLocalLifeTimeRule(this.appContext, localTopicCopy);
                }
                this.pilotConfig = latestPilotConfig;
            }
            // The save is posted after the lock is released and writes whatever pilotConfig is
            // current when it runs.
            saveRemoteConfig();
            AutopilotStaticLogger.info("updatePilotConfigFromRemote succeed.");
            if (Logger.isEnabled()) {
                AutopilotStaticLogger.d("ConfigMgr.updatePilotConfigFromRemote:" + JsonHelper.toJsonString(this.pilotConfig));
            }
        }
    }

    /**
     * Copies toMerge's variations over result one key at a time, replacing same-named variations
     * and keeping the others; an empty variations object is logged and changes nothing. case_id
     * comes from toMerge, or is removed when toMerge lacks it. case_type and case_lan are copied
     * only when present. Example: a result with case_id x and a toMerge without one ends with no
     * case_id.
     */
    private void mergeTopic(JsonObject result, JsonObject toMerge) {
        if (toMerge.has("variations")) {
            JsonObject remoteVariations = toMerge.getAsJsonObject("variations");
            if (remoteVariations != null && remoteVariations.size() > 0) {
                JsonObject lastVariations = result.getAsJsonObject("variations");
                if (lastVariations == null) {
                    lastVariations = new JsonObject();
                }

                Iterator variationIterator = remoteVariations.entrySet().iterator();

                while(variationIterator.hasNext()) {
                    Map.Entry variation = (Map.Entry)variationIterator.next();
                    lastVariations.add((String)variation.getKey(), (JsonElement)variation.getValue());
                }

                result.add("variations", lastVariations);
            } else {
                AutopilotStaticLogger.error(this.appContext, "remoteVariations is null, ignore ...");
            }
        }

        if (toMerge.has("case_id")) {
            result.add("case_id", toMerge.get("case_id"));
        } else {
            result.remove("case_id");
        }

        String[] keys = new String[]{"case_type", "case_lan"};
        List keyList = Arrays.asList(keys);
        Iterator keyIterator = keyList.iterator();

        while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            if (toMerge.has(key)) {
                result.add(key, toMerge.get(key));
            }
        }

    }

    /**
     * False unless app_meta.is_support_languages exists and is true.
     */
    public static boolean isLanguageSupported(JsonObject rootObject) {
        if (rootObject.has("app_meta")) {
            JsonObject appMeta = rootObject.get("app_meta").getAsJsonObject();
            if (appMeta.has("is_support_languages")) {
                return appMeta.get("is_support_languages").getAsBoolean();
            }
        }
        return false;
    }

    private static boolean isSpecialLanguageTopic(JsonObject topicObject) {
        return topicObject.has("is_sp_lan") && topicObject.get("is_sp_lan").getAsBoolean();
    }

    /**
     * For each topic of type local_life_time, picks one case from local_testsets and merges it
     * into the same topic of lastRemoteConfig, changing that object in place; remoteConfig is only
     * read. Nothing happens without local_testsets or topics. Debuggable builds pick by
     * local_testsets_order and a sequence id. Other builds pick at random, using device info with
     * ap_segment added.
     */
    public final void generateLocalCases(JsonObject remoteConfig, JsonObject lastRemoteConfig) {
        AutopilotLogger.logDebug("Autopilot-localCase", "Start to generate local cases");
        JsonObject testsets = remoteConfig.getAsJsonObject("local_testsets");
        JsonObject topics = remoteConfig.getAsJsonObject("topics");
        if (testsets != null && topics != null) {
            JsonObject deviceInfo = JsonHelper.buildDeviceInfo(this.appContext);
            deviceInfo.addProperty("ap_segment", (Number)AutopilotPrefs.getApSegment(this.appContext));
            JsonObject testSetsOrder = null;
            int sequenceId = 0;
            // The sequence id is fetched once per call, so every topic in this call shares it.
            if (DeviceUtils.isDebuggable(this.appContext)) {
                testSetsOrder = remoteConfig.getAsJsonObject("local_testsets_order");
                sequenceId = AutopilotPrefs.nextLocalLifeTimeSequenceId(this.appContext);
            }

            if (testSetsOrder == null) {
                testSetsOrder = new JsonObject();
            }
            JsonObject lastRemoteTopics = lastRemoteConfig.getAsJsonObject("topics");

            for (Map.Entry<String, JsonElement> entry : topics.entrySet()) {
                 String topicID = entry.getKey();
                JsonObject topicJson = entry.getValue().getAsJsonObject();
                JsonElement topicType = topicJson.get("topic_type");
                if (topicType != null && TextUtils.equals(topicType.getAsString(), "local_life_time")) {
                    JsonObject testSetsByTopic = testsets.getAsJsonObject().getAsJsonObject(topicID);
                    if (testSetsByTopic == null || testSetsByTopic.isJsonNull()) {
                        AutopilotLogger.logDebug("Autopilot-localCase", "Local testsets is empty for topic '" + topicID + "'");
                        continue;
                    }



                    JsonObject testToApply;
                    if (DeviceUtils.isDebuggable(this.appContext)) {
                        JsonArray testSetOrder = testSetsOrder.getAsJsonArray(topicID);
                        testToApply = AudienceMatcher.pickCases(this.appContext, testSetsByTopic, testSetOrder, sequenceId);
                    } else {
                        testToApply = AudienceMatcher.pickRandomCase(this.appContext, deviceInfo, testSetsByTopic);
                    }

                    // An empty pick, or a topic absent from lastRemoteConfig, leaves that topic
                    // unchanged.
                    if (testToApply.size() > 0) {
                        if (AutopilotLogger.isDebugEnabled()) {
                            AutopilotLogger.logDebug("Autopilot-localCase", "Generate local case for topic '" + topicID + "' : \n" + JsonHelper.toJsonString(testToApply));
                        }
                        JsonObject lastTopicJson = lastRemoteTopics.getAsJsonObject(topicID);
                        if (lastTopicJson != null) {
                            mergeTopic(lastTopicJson, testToApply);
                        }
                    }
                    continue;
                }
            }

        }
    }
    /**
     * Returns the topics of JsonHelper.copyObject(pilotConfig), or an empty object when there is
     * no topics member or the call throws.
     */
    public final JsonObject getTopics() {
        JsonObject localConfig = new JsonObject();
        try {
            JsonObject root = JsonHelper.copyObject(this.pilotConfig);
            if (root.has("topics")) {
                localConfig = root.getAsJsonObject("topics");
            }
        } catch (Exception e) {
            AutopilotStaticLogger.error(this.appContext, "err:" + e.getMessage());
        }
        return localConfig;
    }
    final JsonObject getDefaultTopic(String str) {
        return getTopicObject(this.defaultConfig, str);
    }
    /**
     * Returns at once; the download starts later on the EventConfigHandler thread, with the same
     * steps PilotDownloadTask runs.
     */
    public final void refreshRemoteConfig() {
        AutopilotStaticLogger.d("SafeBox Log RemoteConfig refreshRemotePilotConfig :" + System.currentTimeMillis());
        EventConfigHandler.getHandler().post(new Runnable() {
            public final void run() {
                AutopilotStaticLogger.d("SafeBox Log RemoteConfig refreshRemotePilotConfig start download :" + System.currentTimeMillis());
                ConfigDownloader downloader = PilotConfigManager.this.configDownloader;
                ConfigDownloadCallback callback = new ConfigDownloadCallback(PilotConfigManager.this);
                AutopilotStaticLogger.d("SafeBox Log:" + System.currentTimeMillis());
                // only one download runs at a time
                if (!downloader.busy) {
                    downloader.busy = true;
                    // new Handler() binds to the looper of the thread running this task, which is
                    // the EventConfigHandler thread.
                    downloader.mainHandler = new Handler();
                    downloader.listener = callback;
                    AutopilotStaticLogger.verbose("Prepare to Download ---------------------- >>>>>>>>>>>>>>");
                    // busy is set before message 1 is queued, so a refresh posted in the meantime
                    // finds it set and does nothing; CancelDownloadTask clears it.
                    downloader.workerHandler.sendMessage(downloader.workerHandler.obtainMessage(1));
                }
            }
        });
    }

    /**
     * Falls back to 0 when autopilot_id is missing or not a number.
     */
    final int getAutopilotId() {
        try {
            return this.pilotConfig.get("autopilot_id").getAsInt();
        } catch (Exception e) {
            AutopilotStaticLogger.error(this.appContext, "err:autopilot_id " + e.getMessage());
            return 0;
        }
    }

    final boolean isTopicAllowed(String topicId) {
        return this.allowedTopics.contains(topicId);
    }

    /**
     * Rebuilds pilotConfig from defaultConfig under lock. autopilot_name, autopilot_id and json_id
     * take the default values when present, and each missing one is reported.
     * custom_audience_properties, and console_url on debuggable builds, are also copied when
     * present. The new topics follow the defaults: topics found only in the old config are dropped
     * and their cache cleared, new ones are taken as they are, and kept ones gain the default
     * events and variations they lack. Nothing is saved here.
     */
    public final void upgradeFromAsset() {
        AutopilotStaticLogger.info("do upgrade !!!");
        synchronized (this.lock) {
            JsonObject lastJsonConfig = JsonHelper.copyObject(this.pilotConfig);
            for (String elementName : Arrays.asList(new String[]{"autopilot_name", "autopilot_id", "json_id"})) {
                if (this.defaultConfig.has(elementName)) {
                    if (DeviceUtils.isDebuggable(this.appContext) && lastJsonConfig.has(elementName) && !TextUtils.equals(lastJsonConfig.get(elementName).getAsString(), this.defaultConfig.get(elementName).getAsString())) {
                        AutopilotStaticLogger.d("Last " + elementName + ":" + lastJsonConfig.get(elementName) + " but default " + elementName + ":" + this.defaultConfig.get(elementName));
                    }
                    lastJsonConfig.add(elementName, this.defaultConfig.get(elementName));
                } else {
                    reportMissingNode(elementName);
                }
            }
            if (this.defaultConfig.has("custom_audience_properties")) {
                lastJsonConfig.add("custom_audience_properties", this.defaultConfig.get("custom_audience_properties"));
            }
            if (DeviceUtils.isDebuggable(this.appContext) && this.defaultConfig.has("console_url")) {
                lastJsonConfig.add("console_url", this.defaultConfig.get("console_url"));
            }
            JsonObject defaultAllTopics = this.defaultConfig.getAsJsonObject("topics");
            if (defaultAllTopics == null) {
                reportMissingNode("topics");
                defaultAllTopics = new JsonObject();
            }
            JsonObject lastAllTopics = lastJsonConfig.getAsJsonObject("topics");
            if (lastAllTopics == null) {
                lastAllTopics = new JsonObject();
            }
            warnMissingKeys(defaultAllTopics, lastAllTopics);

            JsonObject newAllTopics = new JsonObject();
            boolean isLanguageSupport = isLanguageSupported(this.defaultConfig);

            for (Map.Entry<String, JsonElement> entry : defaultAllTopics.entrySet()) {
                 String topicID = entry.getKey();

                JsonObject defaultTopic = entry.getValue().getAsJsonObject();

                // A topic is taken whole from the defaults when it is not stored yet, or when
                // languages are supported and it has is_sp_lan true; otherwise the stored topic is
                // kept and extended.
                if (!lastAllTopics.has(topicID) || isLanguageSupport && isSpecialLanguageTopic(defaultTopic)) {
                    newAllTopics.add(topicID, defaultTopic);
                } else {
                    try {
                        JsonObject lastTopicObject = lastAllTopics.get(topicID).getAsJsonObject();
                        if (defaultTopic.has("events")) {
                            JsonArray defaultEvents = defaultTopic.get("events").getAsJsonArray();
                            // Any exception while merging, such as a stored topic without events
                            // or variations, logs the error and leaves this topic out of the new
                            // topics.
                            JsonArray lastEvents = lastTopicObject.get("events").getAsJsonArray();
                            if (defaultEvents != null) {
                                Iterator eventIterator = defaultEvents.iterator();

                                while(eventIterator.hasNext()) {
                                    JsonElement event = (JsonElement)eventIterator.next();
                                    // Events are compared by JSON equality, so a default event
                                    // that is already stored is not added again.
                                    if (!lastEvents.contains(event)) {
                                        lastEvents.add(event);
                                    }
                                }
                            }
                        }
                        if (defaultTopic.has("variations")) {

                            JsonObject defaultVariations = defaultTopic.get("variations").getAsJsonObject();
                            JsonObject lastVariations = lastTopicObject.get("variations").getAsJsonObject();
                            if (defaultVariations != null) {
                                Iterator variationIterator = defaultVariations.entrySet().iterator();

                                while(variationIterator.hasNext()) {
                                    Map.Entry variation = (Map.Entry)variationIterator.next();
                                    // Stored variations win; only names missing from the stored
                                    // topic are added.
                                    if (!lastVariations.has((String)variation.getKey())) {
                                        lastVariations.add((String)variation.getKey(), (JsonElement)variation.getValue());
                                    }
                                }
                            }
                        }
                        newAllTopics.add(topicID, lastTopicObject);
                    } catch (Exception e) {
                        AutopilotStaticLogger.error(this.appContext, "err: update topic '" + topicID + "' fail : " + e.getMessage() + ", please update the SDK config file.");
                    }
                }
            }
            lastJsonConfig.add("topics", newAllTopics);
            // app_events always comes from the defaults; when the defaults lack it, Gson stores a
            // JSON null.
            lastJsonConfig.add("app_events", this.defaultConfig.getAsJsonArray("app_events"));
            this.pilotConfig = lastJsonConfig;
        }
        AutopilotStaticLogger.info("upgrade succeed!");
        if (Logger.isEnabled()) {
            AutopilotStaticLogger.d("ConfigMgr upgradePilotConfigFromAsset:" + JsonHelper.toJsonString(this.pilotConfig));
        }
    }
    /**
     * Empty string when json_id is missing or unreadable.
     */
    final String getJsonId() {
        try {
            if (this.pilotConfig.has("json_id")) {
                return this.pilotConfig.get("json_id").getAsString();
            }
        } catch (Exception e) {
            AutopilotStaticLogger.error(this.appContext, "err:json_id " + e.getMessage());
        }
        return "";
    }

    /**
     * Looks up str in the case-id mapping stored by updatePilotConfigFromRemote and returns the
     * mapped remote case id, or null when there is none.
     */
    final String getDefaultValue(String str) {
        JsonElement jsonElement;
        return (jsonElement = this.getLocalConfig().get(str)) == null ? null : jsonElement.getAsString();
    }
    /**
     * Guards the copy, merge and assign steps of updatePilotConfigFromRemote and upgradeFromAsset
     * so one does not overwrite the other's result.
     */
    public final Object lock;

    /**
     * Filled by buildCustomAudienceProperties, with one entry per property field.
     */
    public final JsonObject customAudienceStrings;
    public final JsonObject customAudienceNumbers;
    public final JsonObject customAudienceBooleans;

    /**
     * The instance is created when InstanceHolder is first initialised, which the JVM does once
     * and under its own locking.
     */
    public static final class InstanceHolder {
        private static final PilotConfigManager instance = new PilotConfigManager((byte)0);

        public static PilotConfigManager getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * Unregisters itself once it has triggered a refresh.
     */
    BroadcastReceiver connectivityReceiver;
}
