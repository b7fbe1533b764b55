/*
 * Fetches cube layouts and game info from three POST endpoints under PayUrls.baseUrl and reports
 * the results through LayoutCallback or GameInfoCallback. Each request body carries the common
 * params and the stored order version, and HttpUtil sends it with headers built from the same
 * body. Gson parses each reply; on success the list is delivered first, then the new order version
 * is persisted and game info is cached in GameInfoCache. Only the full layout request falls back
 * to a bundled asset, and only for the "main" scene. The part and games requests report onEmpty
 * instead.
 */
package com.weldeza.sports.ads;

import okhttp3.Headers;
import okhttp3.RequestBody;
import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfoWrapper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CubeLayoutModel {

    private static final String configUrl = PayUrls.baseUrl + "/operate/layout/config";
    private static final String gamesUrl = PayUrls.baseUrl + "/operate/layout/games";
    private static final String partUrl = PayUrls.baseUrl + "/operate/layout/config/part";

    /**
     * In-memory copy of the order version, where 0 means not yet read; this static state is shared
     * by every request builder.
     */
    private static int cachedOrderVersion = 0;

    /**
     * Returns the cached value when it is positive, otherwise reads SpUtils (default 0) and caches
     * it, so a stored 0 is read again on every call.
     */
    private static int getOrderVersion() {
        if (cachedOrderVersion > 0) {
            return cachedOrderVersion;
        } else {
            cachedOrderVersion = SpUtils.getInt("sp_sdk_cube_order_version", 0);
            return cachedOrderVersion;
        }
    }

    /**
     * Writes through to SpUtils only on change; calling twice with 5 stores once.
     */
    private static void setOrderVersion(int orderVersion) {
        if (cachedOrderVersion != orderVersion) {
            cachedOrderVersion = orderVersion;
            SpUtils.putInt("sp_sdk_cube_order_version", orderVersion);
        }
    }

    /**
     * Full-layout body: common params, one {"view": id} entry per CubeViews.viewIds entry, then
     * scene_id and order_version. A JSONException stops filling, and whatever was built so far is
     * still returned as text.
     */
    private static String buildLayoutRequest(String sceneId) {
        JSONObject json = new JSONObject();
        try {
            RequestParams requestParam = new RequestParams();
            json.put("common", requestParam.buildFullCommonParams());

            JSONArray jsonArray = new JSONArray();
            for (String viewId : CubeViews.viewIds) {
                JSONObject obj = new JSONObject();
                obj.put("view", viewId);
                jsonArray.put(obj);
            }
            json.put("views", jsonArray);
            json.put("scene_id", sceneId);
            json.put("order_version", getOrderVersion());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /**
     * Body for paging one view: a single views entry with its view and id, plus an "extend" object
     * that holds the action rule and cursor.
     */
    private static String buildLayoutPartRequest(String sceneId, String viewId, String id, String cursor,
                                                 String actionRule) {
        JSONObject json = new JSONObject();
        try {
            RequestParams requestParam = new RequestParams();
            json.put("common", requestParam.buildFullCommonParams());

            JSONArray jsonArray = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("view", viewId);
            obj.put("id", id);
            JSONObject objExtend = new JSONObject();
            objExtend.put("rule", actionRule);
            objExtend.put("cursor", cursor);
            obj.put("extend", objExtend);
            jsonArray.put(obj);

            json.put("views", jsonArray);
            json.put("scene_id", sceneId);
            json.put("order_version", getOrderVersion());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /**
     * Lists each requested id under game_ids. gameIdList must not be null, because a null list
     * throws outside the JSONException catch.
     */
    private static String buildGamesRequest(List<String> gameIdList) {
        JSONObject json = new JSONObject();
        try {
            RequestParams requestParam = new RequestParams();
            json.put("common", requestParam.buildFullCommonParams());

            JSONArray jsonArray = new JSONArray();
            for (String gameId : gameIdList) {
                jsonArray.put(gameId);
            }
            json.put("game_ids", jsonArray);
            json.put("order_version", getOrderVersion());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /**
     * Requests the full layout for sceneId. Every failure before delivery, whether an empty body,
     * an unsuccessful response, no layouts or a parse exception, goes to useDefaultLayout, so the
     * callback still gets onLoaded or onEmpty.
     */
    public static void loadLayout(String sceneId, LayoutCallback callback) {
        String postJson = buildLayoutRequest(sceneId);
        RequestBody body = RequestBody.create(HttpUtil.jsonMediaType, postJson);
        Headers headers = HttpUtil.buildHeaders(postJson);
        HttpUtil.postAsyncWithHeaders(configUrl, headers, body, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    useDefaultLayout(sceneId, callback);
                    return;
                }

                // Marks that the callback has already had its result, so the catch block does not
                // also send the default layout.
                boolean delivered = false;
                try {
                    LayoutResponse response = new Gson().fromJson(result, LayoutResponse.class);
                    if (response == null || response.isNotSuccessful()) {
                        useDefaultLayout(sceneId, callback);
                        return;
                    }

                    List<CubeLayoutInfo> layoutInfoList = response.layoutInfoList;
                    List<GameInfoWrapper> playGroupInfoList = response.gameInfoList;
                    // A reply that has game info but no layouts still counts as empty and switches
                    // to the default.
                    if (CollectionUtils.isEmpty(layoutInfoList)) {
                        useDefaultLayout(sceneId, callback);
                        return;
                    }

                    // The callback runs before the payload, order version and game info are
                    // stored. An exception thrown after this line is only logged in the catch
                    // block, so the callback gets no second result.
                    delivered = true;
                    notifyLoaded(callback, layoutInfoList);

                    // If getRespCommon() returns null, the exception comes after delivery, so it
                    // is only logged and the order version and game info are not saved.
                    String payload = response.getRespCommon().payload;
                    SpUtils.putString("sp_layout_payload", payload);
                    SdkInitializer.reportPayload(payload);

                    // The server's order version is sent back in every later request body through
                    // getOrderVersion.
                    setOrderVersion(response.orderVersion);

                    GameInfoCache.saveGameInfos(playGroupInfoList);
                } catch (Exception e) {
                    LogUtils.infoWithThrowable("CubeModel", "onRequestLayoutDataSuccess", e);
                    if (!delivered) {
                        useDefaultLayout(sceneId, callback);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                useDefaultLayout(sceneId, callback);
                LogUtils.infoWithThrowable("gamesdk_GameData", "onRequestLayoutDataFailed", throwable);
            }
        });
    }

    // Falls back to the bundled layout for the main scene when the server gives none
    private static void useDefaultLayout(String sceneId, LayoutCallback callback) {
        // Only the "main" scene has a bundled asset; any other scene goes straight to onEmpty.
        if ("main".equals(sceneId)) {
            LayoutResponse response = AssetJsonLoader.load("cmgamesdk_layout_main.json", LayoutResponse.class);
            if (response == null) {
                notifyEmpty(callback);
                return;
            }
            List<CubeLayoutInfo> layoutInfoList = response.layoutInfoList;
            List<GameInfoWrapper> playGroupInfoList = response.gameInfoList;
            // The asset must hold both layouts and game info; if either is missing, the callback
            // gets onEmpty.
            if (CollectionUtils.isNotEmpty(layoutInfoList) && CollectionUtils.isNotEmpty(playGroupInfoList)) {
                new StringBuilder("useDefaultLayoutData: ")
                        .append(layoutInfoList.size());
                notifyLoaded(callback, layoutInfoList);
                // As on the server path, game info is cached only after the callback has returned.
                GameInfoCache.saveGameInfos(playGroupInfoList);
            } else {
                new StringBuilder("useDefaultLayoutData layoutInfoList=")
                        .append(CollectionUtils.isNotEmpty(layoutInfoList))
                        .append(" ")
                        .append(CollectionUtils.isNotEmpty(playGroupInfoList));
                notifyEmpty(callback);
            }
        } else {
            notifyEmpty(callback);
        }
    }

    /**
     * Fetches more entries for one view using the card's cursor and its action's rule, or "" when
     * the card has no action. cardInfo must not be null. There is no default fallback: every
     * failure ends in onEmpty.
     */
    public static void loadLayoutPart(String sceneId, String viewId, String id, GameCardDescInfo cardInfo,
                                      LayoutCallback callback) {
        String cursor = cardInfo.getCursor();
        GameCardDescInfo.ActionInfo action = cardInfo.getAction();
        String postJson = buildLayoutPartRequest(sceneId, viewId, id, cursor,
                action != null ? action.getRule() : "");
        RequestBody body = RequestBody.create(HttpUtil.jsonMediaType, postJson);
        Headers headers = HttpUtil.buildHeaders(postJson);
        HttpUtil.postAsyncWithHeaders(partUrl, headers, body, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // With no callback, the reply is not parsed, so the order version is not updated
                // either.
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    callback.onEmpty();
                    return;
                }

                try {
                    LayoutResponse response = new Gson().fromJson(result, LayoutResponse.class);
                    if (response == null || response.isNotSuccessful()) {
                        callback.onEmpty();
                        return;
                    }

                    List<CubeLayoutInfo> layoutInfoList = response.layoutInfoList;
                    if (CollectionUtils.isEmpty(layoutInfoList)) {
                        callback.onEmpty();
                        return;
                    }

                    callback.onLoaded(layoutInfoList);
                    // This path saves only the order version; it stores no payload and caches no
                    // game info.
                    setOrderVersion(response.orderVersion);
                } catch (Exception e) {
                    callback.onEmpty();
                    LogUtils.infoWithThrowable("CubeModel", "onRequestLayoutDataSuccess", e);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (callback != null) {
                    callback.onEmpty();
                }
                LogUtils.infoWithThrowable("gamesdk_GameData", "requestLayoutPartData", throwable);
            }
        });
    }

    /**
     * Fetches game info for the given ids. The callback receives the result of clone() on each
     * wrapper's GameInfo, while the wrappers themselves go to GameInfoCache. A null result makes
     * Gson return null, which leads to onEmpty.
     */
    public static void loadGamesInfo(List<String> gameIdList, GameInfoCallback callback) {
        String postJson = buildGamesRequest(gameIdList);
        RequestBody body = RequestBody.create(HttpUtil.jsonMediaType, postJson);
        Headers headers = HttpUtil.buildHeaders(postJson);
        HttpUtil.postAsyncWithHeaders(gamesUrl, headers, body, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    GameInfoResponse response = new Gson().fromJson(result, GameInfoResponse.class);
                    if (response == null || response.isNotSuccessful()) {
                        notifyEmpty(callback);
                        return;
                    }

                    List<GameInfoWrapper> gameInfoList = response.gameInfoList;
                    if (CollectionUtils.isEmpty(gameInfoList)) {
                        notifyEmpty(callback);
                        return;
                    }

                    List<GameInfo> gameInfos = new ArrayList<>(gameInfoList.size());
                    for (GameInfoWrapper wrapper : gameInfoList) {
                         // A null wrapper or a null info throws here, and the catch block turns
                         // that into onEmpty.
                         gameInfos.add(wrapper.getInfo().clone());
                    }

                    if (callback != null) {
                        callback.onLoaded(gameInfos);
                    }

                    // The order version and the cache are updated only after onLoaded has
                    // returned.
                    setOrderVersion(response.orderVersion);
                    GameInfoCache.saveGameInfos(gameInfoList);
                } catch (Exception e) {
                    notifyEmpty(callback);
                    LogUtils.infoWithThrowable("CubeModel", "onRequestGameInfoSuccess", e);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                notifyEmpty(callback);
                LogUtils.infoWithThrowable("gamesdk_GameData", "onRequestGameInfoFailed", throwable);
            }
        });
    }

    /**
     * Null-safe dispatch helpers, so every request path accepts a null callback.
     */
    private static void notifyLoaded(LayoutCallback callback, List<CubeLayoutInfo> layoutInfoList) {
        if (callback != null) {
            callback.onLoaded(layoutInfoList);
        }
    }

    private static void notifyEmpty(LayoutCallback callback) {
        if (callback != null) {
            callback.onEmpty();
        }
    }

    private static void notifyEmpty(GameInfoCallback callback) {
        if (callback != null) {
            callback.onEmpty();
        }
    }

    /**
     * Receiver for loadLayout and loadLayoutPart. onLoaded is only ever given a non-empty list;
     * otherwise onEmpty is called.
     */
    public interface LayoutCallback {
        void onLoaded(List<CubeLayoutInfo> layoutInfoList);

        void onEmpty();
    }

    /**
     * Receiver for loadGamesInfo; onLoaded gets a non-empty list built from the response.
     */
    public interface GameInfoCallback {
        void onLoaded(List<GameInfo> gameInfoList);

        void onEmpty();
    }
}
