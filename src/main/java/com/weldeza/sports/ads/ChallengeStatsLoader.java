/*
 * Fetches unclaimed-reward counts for scene 1 and for every id gathered in pageIds, and reports
 * the totals to a StatsListener. The requesting flag lets only one request be in flight at a time.
 * load() claims the flag, and the success path, the failure path or a setup error releases it.
 * Calls made while a request is in flight are dropped, not queued.
 */
package com.weldeza.sports.ads;

import okhttp3.RequestBody;
import com.cmcm.cmgame.bean.ChallengeStatBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChallengeStatsLoader {

    /**
     * True from a successful compareAndSet in load() until the request completes, fails or cannot
     * be started.
     */
    private final AtomicBoolean requesting = new AtomicBoolean();
    private StatsListener listener;
    /**
     * Shared across instances. Filled by ChallengePageIdsCallback under a lock on this list.
     */
    public static final ArrayList<Integer> pageIds = new ArrayList<>();

    public interface StatsListener {
        void onStatsLoaded(int unClaimTaskCount, int unClaimRedPackCount);
    }

    public ChallengeStatsLoader(StatsListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a JSON body from the common params, the app id, version 1, the scene ids and the
     * ignore flag, then posts it without extra headers. Scene 1 always comes first: with pageIds
     * [12, 40] the list sent is [1, 12, 40].
     */
    private void requestStats() throws JSONException {
        JSONObject bodyJson = new JSONObject();

        JSONArray sceneIds = new JSONArray();
        sceneIds.put(1);
        if (pageIds.size() > 0) {
            Iterator idIterator = pageIds.iterator();
            while (idIterator.hasNext()) {
                Integer id = (Integer) idIterator.next();
                sceneIds.put(id.intValue());
            }
        }

        RequestParams params = new RequestParams();

        bodyJson.put("common", params.buildCommonParamsLite());
        String str = "app_id";
        String appId = "your_app_id";
        bodyJson.put(str, appId);
        str = "ver";
        bodyJson.put(str, 1);
        str = "scene_ids";
        bodyJson.put(str, sceneIds);
        str = "ignore_unreward_count_of_undone";
        bodyJson.put(str, true);
        String bodyStr = bodyJson.toString();

        String url = ApiEndpoints.statsUrl;
        RequestBody body = RequestBody.create(HttpUtil.jsonMediaType, bodyStr);

        HttpUtil.postAsyncBody(url, body, new HttpUtil.HttpCallback() {
            @Override
            public final void onSuccess(String message) {
                // The flag is cleared before parsing, so a later load() is not refused if parsing
                // below throws.
                requesting.set(false);
                Gson gson = new Gson();
                ChallengeStatBean bean = gson.fromJson(message, ChallengeStatBean.class);
                if (bean != null) {
                    int ret = bean.getResp_common().getRet();
                    // Only ret 0 reaches the listener; a null bean or any other ret ends the
                    // request silently.
                    if (ret == 0) {
                        if (listener != null) {
                            int taskCount = 0;
                            int packCount = 0;

                            ChallengeStatBean.StatsBean stats = bean.getStats();
                            List<ChallengeStatBean.StatsBean.ScenesBean> list = stats.getScenes();
                            Iterator sceneIterator = list.iterator();
                            while (sceneIterator.hasNext()) {
                                ChallengeStatBean.StatsBean.ScenesBean scene = (ChallengeStatBean.StatsBean.ScenesBean) sceneIterator
                                        .next();
                                int id = scene.getId();
                                int count = scene.getTotal_unreward_task_count();

                                // Scene 1 gives the pack count, and the last such entry wins;
                                // every other scene is added to the task count. Scenes (1,2),
                                // (5,3), (7,4) report taskCount 7 and packCount 2.
                                if (id == 1) {
                                    packCount = count;
                                } else {
                                    taskCount += count;
                                }
                            }

                            // Runs on the OkHttp thread that delivers the response, not
                            // necessarily the main thread.
                            listener.onStatsLoaded(taskCount, packCount);
                        }
                    }
                }
            }

            @Override
            public final void onFailure(Throwable error) {
                requesting.set(false);
            }
        });
    }

    public final void load() {
        try {
            if (requesting.compareAndSet(false, true)) {
                requestStats();
            }
        } catch (Exception e) {
            // Any exception while building or sending releases the flag, so the next load() can
            // retry.
            requesting.set(false);
        }
    }
}
