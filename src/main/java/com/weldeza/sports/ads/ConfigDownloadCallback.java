/*
 * Handles the result of one remote config download for PilotConfigManager. On success it merges
 * the response into the manager's config and stores session and sampling settings. If the stored
 * new-initial-user flag is false, it marks that flag and broadcasts USER_INIT_COMPLETE. It then
 * splits the response's topic keys into empty and non-empty topics and broadcasts each group. Both
 * success and failure end by setting the manager's fetchFinished and broadcasting
 * CONFIG_FETCH_FINISHED, with EXTRA_RESULT telling which path ran. All broadcasts are limited to
 * the app's own package.
 */
package com.weldeza.sports.ads;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ConfigDownloadCallback implements ConfigDownloader.ConfigListener {
    @Override
    public final void onSuccess(JsonObject response) {
        AutopilotStaticLogger.d("SafeBox Log RemoteConfig refreshRemotePilotConfig download finish:" + System.currentTimeMillis());
        AutopilotStaticLogger.info("ConfigMgr.downloadTask.onSucceeded, SessionId:" + AutopilotSessionManager.getInstance().sessionCount);
        // A null response does nothing at all: no prefs are written, fetchFinished keeps its value
        // and no broadcast is sent.
        if (response != null) {
            // Any exception in this block lands in the empty catch at its end; if it happens
            // before fetchFinished is set, neither the flag nor the finish broadcast is produced.
            try {
                AutopilotPrefs.recordLastRequestDay(manager.appContext);
                this.manager.updatePilotConfigFromRemote(response);
                // Read after the merge but before markNewInitialUser below, so it holds the value
                // from before this callback; both the user-init block and the event check use it.
                boolean isNewUser = AutopilotPrefs.isNewInitialUser(manager.appContext);
                if (response.has("session_duration")) {
                    AutopilotPrefs.setSessionDuration(manager.appContext, response.get("session_duration").getAsInt());
                }
                // The sampling choice is made only while no stored value exists, so a sample_ratio
                // in a later response never re-rolls an existing choice.
                if (AutopilotPrefs.getIsSampleUser(manager.appContext) == null && response.has("sample_ratio")) {
                    AutopilotPrefs.setIsSampleUser(manager.appContext, DeviceUtils.isSampled(response.get("sample_ratio").getAsFloat()));
                }
                List<String> allTopicKeys = getTopicKeys(response);
                if (!isNewUser) {
                    AutopilotPrefs.markNewInitialUser(manager.appContext);
                    AutopilotStaticLogger.error("ACTION_USER_INIT_COMPLETE");
                    try {
                        AutopilotStaticLogger.d("SafeBox Log ConfigDownloadTask callBackOnSucceed ACTION_USER_INIT_COMPLETE :" + System.currentTimeMillis());
                        Intent intent = new Intent("net.vallara.autopilot.USER_INIT_COMPLETE");
                        intent.setPackage(manager.appContext.getPackageName());
                        DeviceUtils.sendBroadcastSafely(manager.appContext, intent);
                        AutopilotStaticLogger.info("ConfigMgr.sendBroadcast:--------------->ACTION_USER_INIT_COMPLETE thread:" + Thread.currentThread().getName());
                    } catch (Exception e) {
                        AutopilotStaticLogger.d("ConfigMgr.exception:" + e.getMessage());
                    }
                }
                // The event fires on the pass where the flag was false, or on the install day when
                // any response topic is life_time; its value is the seconds since install.
                if ((AutopilotPrefs.isInstallDayToday(manager.appContext) && hasLifeTimeTopic(allTopicKeys)) || !isNewUser) {
                    TridentEventTracker.InstanceHolder.getInstance().trackEvent(manager.appContext, "get_remote_config", Double.valueOf(AutopilotPrefs.getSecondsSinceInstall(manager.appContext)));
                }
                List<String> emptyTopics = new ArrayList<>();
                List<String> preloadTopics = new ArrayList<>();
                // Each key from the response is checked against the merged config, not the raw
                // response. Example: keys A and B, with A empty after the merge, put B in the
                // preload broadcast and A in the finish broadcast below.
                for (String topicID : allTopicKeys) {
                    if (TopicEmptyChecker.isTopicEmpty(manager.getTopic(topicID))) {
                        emptyTopics.add(topicID);
                    } else {
                        preloadTopics.add(topicID);
                    }
                }
                PilotConfigManager configManager = manager;
                // No preload broadcast is sent when every topic is empty.
                if (preloadTopics.size() != 0) {
                    try {
                        Intent preloadIntent = new Intent("net.vallara.autopilot.TOPICS_READY_TO_PRELOAD_RESOURCE");
                        preloadIntent.setPackage(configManager.appContext.getPackageName());
                        preloadIntent.putExtra("EXTRA_UPDATE_TOPICS", preloadTopics.toArray(new String[0]));
                        DeviceUtils.sendBroadcastSafely(configManager.appContext, preloadIntent);
                    } catch (Exception e) {
                        AutopilotLogger.logDebug("RemoteConfig.exception:" + e.getMessage());
                    }
                }
                // Together with recordLastRequestDay above, this makes checkUpdate skip further
                // fetches today; it is set even if the broadcast below throws.
                this.manager.fetchFinished = true;
                try {
                    Intent finishIntent = new Intent("net.vallara.autopilot.CONFIG_FETCH_FINISHED");
                    finishIntent.setPackage(this.manager.appContext.getPackageName());
                    finishIntent.putExtra("EXTRA_UPDATE_TOPICS", emptyTopics.toArray(new String[0]));
                    finishIntent.putExtra("EXTRA_RESULT", true);
                    DeviceUtils.sendBroadcastSafely(this.manager.appContext, finishIntent);
                    AutopilotStaticLogger.info("RemoteConfig.sendBroadcast:--------------->ACTION_CONFIG_FETCH_FINISHED thread:" + Thread.currentThread().getName());
                } catch (Exception e) {
                    AutopilotStaticLogger.d("RemoteConfig.exception:" + e.getMessage());
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) {
        AutopilotStaticLogger.d("ConfigMgr.onFailed:" + errorInfo + " SessionId:" + AutopilotSessionManager.getInstance().sessionCount);
        // The toast only shows on debuggable builds; the failure is always reported through the
        // broadcast below.
        if (DeviceUtils.isDebuggable(this.manager.appContext)) {
            Toast.makeText(this.manager.appContext, "Autopilot config fetch failed,  please see the log with tag \"Autopilot\" for detail.", 0).show();
        }
        this.manager.fetchFinished = true;
        try {
            Intent intent = new Intent("net.vallara.autopilot.CONFIG_FETCH_FINISHED");
            intent.setPackage(this.manager.appContext.getPackageName());
            // A failed fetch reports no topics, as an empty array, with EXTRA_RESULT false.
            intent.putExtra("EXTRA_UPDATE_TOPICS", new ArrayList<String>().toArray(new String[0]));
            intent.putExtra("EXTRA_RESULT", false);
            DeviceUtils.sendBroadcastSafely(this.manager.appContext, intent);
            AutopilotStaticLogger.info("RemoteConfig.sendBroadcast:--------------->ACTION_CONFIG_FETCH_FINISHED thread:" + Thread.currentThread().getName());
        } catch (Exception e) {
            AutopilotStaticLogger.d("RemoteConfig.exception:" + e.getMessage());
        }
    }

    final PilotConfigManager manager;
    ConfigDownloadCallback(PilotConfigManager manager) {
        this.manager = manager;
    }

    /**
     * Looks up each key in the merged config; a missing key gives an empty object from getTopic,
     * which has no topic_type and so counts as not life_time.
     */
    private boolean hasLifeTimeTopic(List<String> list) {
        for (String topic : list) {
            JsonObject topicObject = manager.getTopic(topic);
            if (topicObject.has("topic_type") && TextUtils.equals("life_time", topicObject.get("topic_type").getAsString())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Returns the response's topic keys in its iteration order, or an empty list when there is no
     * topics member.
     */
    private static List<String> getTopicKeys(JsonObject rootObject) {
        List list = new ArrayList();
        if (rootObject.has("topics")) {
            JsonObject jsonObject = rootObject.getAsJsonObject("topics");
            if (jsonObject != null) {
                for (Map.Entry entry : jsonObject.entrySet()) {
                    list.add(entry.getKey());
                }
            }
        }
        return list;
    }
}
