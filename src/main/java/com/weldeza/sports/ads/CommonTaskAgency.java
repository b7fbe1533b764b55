/*
 * Client for the task system. It lists daily tasks, claims normal or free task rewards, and
 * reports user actions, each as one asynchronous HttpTask against ApiHelper's base URL with its
 * headers. Replies are decrypted by GoldCryptoUtils and checked for a "code" of 0 before "data" is
 * read. reward and freeReward share requestReward and differ only in the path suffix, and a
 * non-zero reward triggers an AccountAgency user info refresh. queryTasks needs a logged-in
 * account and fails at once otherwise, while reportAction translates client content names into
 * server action names.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommonTaskAgency extends ApiHelper {

    static final class InstanceHolder {
        private static final CommonTaskAgency INSTANCE = new CommonTaskAgency();
    }

    public static CommonTaskAgency getInstance() {
        return CommonTaskAgency.InstanceHolder.INSTANCE;
    }

    private CommonTaskAgency() {
    }

    /**
     * The failure reason is a listed server code, or -1, -2 or -3 for a transport error, an
     * unlisted code or a parse error.
     */
    public interface RewardCallback {
        void onSuccess(BonusInfo info);

        void onFail(int reason);
    }

    /**
     * Failure carries no reason, so callers cannot tell a logged-out user from a network or parse
     * error.
     */
    public interface TaskListCallback {
        void onSuccess(List<ActionTaskInfo> info);

        void onFail();
    }

    /**
     * isSuccess is true for code 0 and also when the reply decrypts to null.
     */
    public interface ActionCallback {
        void onResult(boolean isSuccess);
    }

    /**
     * Builds base + "/tasks/" + taskId + endValue, so taskId 7 with "/reward" becomes
     * ".../tasks/7/reward"; endValue must begin with a slash.
     */
    private void requestReward(final RewardCallback callback, int taskId, String endValue) {
        String url = ApiHelper.getBaseUrl() + "/tasks/" + taskId + endValue;
        url = url.replace(" ", "");
        HttpTask task = new HttpTask(url, HttpConstants.HttpMethod.POST);
        task.addHeaders(ApiHelper.buildHeaders());
        Logger.log("CommonTaskAgency", "reward: " + url);
        task.setResponseListener(new HttpTask.ResponseListener() {
            public void onSuccess(HttpTask task) {
                String body = task.getBodyString();
                JSONObject json = GoldCryptoUtils.decryptToJson(body);
                Logger.log("CommonTaskAgency", "rewardFinish body: " + json);
                try {
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        BonusInfo res = new BonusInfo();
                        // The inner try keeps a partly filled result: fields parsed before a
                        // missing key keep their values, message is reset to "", and the result is
                        // still delivered as a success.
                        try {
                            res.rewardType = data.getInt("reward_type");
                            // The server keys map onto differently named BonusInfo fields:
                            // reward_value goes into taskId, coin_value into value, event_id into
                            // message and reward_multiple into status.
                            res.taskId = data.getInt("reward_value");
                            res.value = data.getInt("coin_value");
                            res.message = data.getString("event_id");
                            res.status = data.getInt("reward_multiple");
                        } catch (Exception exception) {
                            // Because event_id is read before reward_multiple, a reply that lacks
                            // only reward_multiple still ends with message "".
                            res.message = "";
                            exception.printStackTrace();
                        }
                        callback.onSuccess(res);
                        // taskId holds reward_value here, so only a non-zero reward refreshes user
                        // info.
                        if (res.taskId != 0) {
                            AccountAgency.InstanceHolder.getInstance().queryUserInfo();
                        }
                    } else {
                        for (int errorCode : SignInErrorCodes.errorCodes) {
                            if (errorCode == code) {
                                Logger.log("CommonTaskAgency", "check in callback.onFail: " + code);
                                callback.onFail(code);
                                return;
                            }
                        }
                        callback.onFail(-2);
                    }
                } catch (Exception e) {
                    Logger.log("CommonTaskAgency", e.getMessage());
                    if (callback != null) {
                        callback.onFail(-3);
                    }
                }
            }

            // The callback must be non-null: this path calls it without a check.
            @Override
            public void onFailure(HttpTask task, HttpError error) {
                Logger.log("CommonTaskAgency", error.message);
                callback.onFail(-1);
            }
        });
        task.runAsync();
    }

    /**
     * Claims the normal reward for a task via POST /tasks/{taskId}/reward.
     */
    public void reward(final RewardCallback callback, int taskId) {
        requestReward(callback, taskId, "/reward");
    }

    /**
     * Requires AccountAgency to report a logged-in user; otherwise onFail runs directly on the
     * caller's thread and no request is made.
     */
    public void queryTasks(final TaskListCallback callback) {
        if (!AccountAgency.InstanceHolder.getInstance().isLoggedIn()) {
            Logger.log("CommonTaskAgency", "queryTasks: input error");
            callback.onFail();
            return;
        }
        String url = ApiHelper.getBaseUrl() + "/tasks";
        url = url.replace(" ", "");
        HttpTask task = new HttpTask(url, HttpConstants.HttpMethod.GET);
        task.addHeaders(ApiHelper.buildHeaders());
        Logger.log("CommonTaskAgency", "queryTasks: " + url + " header = " + ApiHelper.buildHeaders().toString());
        task.setResponseListener(new HttpTask.ResponseListener() {
            public void onSuccess(HttpTask task) {
                String body = task.getBodyString();
                Logger.log("CommonTaskAgency", "body: " + body);
                JSONObject json = GoldCryptoUtils.decryptToJson(body);
                Logger.log("CommonTaskAgency", "queryTaskFinish body " + json);
                try {
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        // Only the daily_tasks array is read; if that key is missing, the getter
                        // throws and the whole query fails.
                        JSONArray array = data.getJSONArray("daily_tasks");
                        List<ActionTaskInfo> infos = new ArrayList<>();
                        for (int i = 0; i < array.length(); ++i) {
                            // JSON null entries are skipped, so the list can be shorter than the
                            // array.
                            if (!array.isNull(i)) {
                                JSONObject json1 = array.getJSONObject(i);
                                ActionTaskInfo taskInfo = new ActionTaskInfo();
                                // A missing required key leaves the later required fields at their
                                // defaults and sets name to "", but the task is still added, so
                                // one malformed entry does not drop the list.
                                try {
                                    taskInfo.taskId = json1.getInt("task_id");
                                    taskInfo.actionId = json1.getInt("action_id");
                                    taskInfo.rewardValue = json1.getInt("reward_value");
                                    taskInfo.status = json1.getInt("status");
                                    taskInfo.name = json1.getString("name");
                                } catch (Exception e) {
                                    taskInfo.name = "";
                                    e.printStackTrace();
                                }
                                // Optional counters default to 0 when absent or not numeric; for
                                // example, a task without target_value reports targetProgress 0.
                                taskInfo.coolDown = json1.optInt("cool_down", 0);
                                taskInfo.dailyMaxTimes = json1.optInt("daily_max_times", 0);
                                taskInfo.finishedTimes = json1.optInt("finished_times", 0);
                                taskInfo.lifeMaxTimes = json1.optInt("life_max_times", 0);
                                taskInfo.targetProgress = json1.optInt("target_value", 0);
                                taskInfo.currentProgress = json1.optInt("progress", 0);
                                // description is filled from last_finish_time and is an empty
                                // string when that key is absent.
                                taskInfo.description = json1.optString("last_finish_time", "");
                                infos.add(taskInfo);
                            }
                        }
                        callback.onSuccess(infos);
                    } else {
                        // A listed code only adds a log line; every non-zero code ends in
                        // onFail().
                        for (int errorCode : SignInErrorCodes.errorCodes) {
                            if (errorCode == code) {
                                Logger.log("CommonTaskAgency", "queryTaskFinish callback.onFail: " + code);
                                callback.onFail();
                                return;
                            }
                        }
                        callback.onFail();
                    }
                } catch (Exception e) {
                    Logger.log("CommonTaskAgency", e.getMessage());
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }

            @Override
            public void onFailure(HttpTask task, HttpError error) {
                Logger.log("CommonTaskAgency", error.message);
                callback.onFail();
            }
        });
        task.runAsync();
    }

    /**
     * Maps contentName to a server action path segment and POSTs to .../action/{name}; the
     * callback may be null, and every call to it is guarded.
     */
    public void reportAction(String contentName, final ActionCallback callback) {
        String url;
        StringBuilder sb = new StringBuilder();
        sb.append(ApiHelper.getBaseUrl()).append("/action/");
        String actionName;
        // Switching on a String throws NullPointerException for a null contentName before any
        // request is built.
        switch (contentName) {
            case "SportTask":
                actionName = "sport_thirty";
                break;
            case "DailyNews":
            case "CONTENT_NAME_WATCH_NEWS":
                actionName = "news";
                break;
            case "Video":
                actionName = "watch_videos";
                break;
            case "WechatShare":
                actionName = "wechat_share";
                break;
            case "checkInNotification":
                actionName = "checkin_notification";
                break;
            case "JunkClean":
                actionName = "clean";
                break;
            case "MemoryBoost":
                actionName = "accelerate";
                break;
            case "BatterySaver":
                actionName = "power_saving";
                break;
            case "CpuCooler":
                actionName = "cool_down";
                break;
            case "Security":
                actionName = "antivirus";
                break;
            case "Questionnaire":
                actionName = "questionnaire";
                break;
            case "GameBoost":
                actionName = "games";
                break;
            case "CONTENT_NAME_PROMOTE_WALK":
                actionName = "download_walk";
                break;
            case "CONTENT_NAME_PROMOTE_FC":
                actionName = "download_fastclear";
                break;
            case "CONTENT_NAME_PROMOTE_AMBER":
                actionName = "download_amber";
                break;
            case "CONTENT_NAME_WATCH_TIKTOK_VIDEOS":
                actionName = "watch_tiktok_videos";
                break;
            // Unknown names are sent as given, so "PhotoEdit" becomes ".../action/PhotoEdit".
            default:
                Logger.log("CommonTaskAgency", "unknown module");
                actionName = contentName;
        }
        url = sb.append(actionName).toString();
        // This also removes spaces from an unmapped name, so "Step Count" is sent as "StepCount".
        url = url.replace(" ", "");
        HttpTask task = new HttpTask(url, HttpConstants.HttpMethod.POST);
        task.addHeaders(ApiHelper.buildHeaders());
        Logger.log("CommonTaskAgency", "action: " + url);
        task.setResponseListener(new HttpTask.ResponseListener() {
            public void onSuccess(HttpTask task) {
                String body = task.getBodyString();
                JSONObject json = GoldCryptoUtils.decryptToJson(body);
                Logger.log("CommonTaskAgency", "action succeed body = " + json);
                // A reply that decrypts to null is treated as success rather than as an error.
                if (json == null) {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else
                    try {
                        int code = json.getInt("code");
                        if (code == 0) {
                            if (callback != null) callback.onResult(true);
                        } else {
                            if (callback != null) callback.onResult(false);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
            }

            public void onFailure(HttpTask task, HttpError error) {
                Logger.log("CommonTaskAgency", error.message);
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
        task.runAsync();
    }

    /**
     * Works like reward but posts to /tasks/{taskId}/free_reward, with the same parsing and the
     * same user info refresh.
     */
    public void freeReward(final RewardCallback callback, int taskId) {
        Logger.log("CommonTaskAgency", "freeReward");
        requestReward(callback, taskId, "/free_reward");
    }
}
