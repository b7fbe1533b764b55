/*
 * Sends game-related requests in the background: it loads a payment page address, related-game
 * lists and ad configuration, and it reports play time and game data. The public methods are
 * static and return at once. Their network work runs in a ThreadPoolManager task scheduled with
 * delay 0. Callers see results only through shared state: SpUtils for the payment address,
 * AdConfigHolder for related games and ad config, and a file in the storage directory. Errors
 * inside the tasks are logged and swallowed, so no caller is told of a failure.
 */
package com.weldeza.sports.ads;

import okhttp3.RequestBody;
import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class GameDataApi {

  private static final String configSupportUrl =
      AppContext.getBaseUrl() + "/xyx_sdk/config/support";

  /**
   * An address that is empty or lacks an http: or https: scheme is rejected before scheduling. In
   * that case a bad base URL produces one log line and no request.
   */
  public static void fetchConfigSupport() {
    if (TextUtils.isEmpty(configSupportUrl) || (
        !configSupportUrl.startsWith("http:") && !configSupportUrl.startsWith("https:"))) {
      LogUtils
          .info("gamesdk_GameDataRequest", "getConfigSupport error and url: " + configSupportUrl);
      return;
    }
    ThreadPoolManager.schedule(new ThreadPoolManager.NamedRunnable() {
      @Override
      public String getTaskName() {
        return "getConfigSupport";
      }

      @Override
      public void run() {
        try {
          // The map is sized for its three entries. The uid goes out as decimal text rather than
          // as a number.
          Map<String, Object> params = new HashMap<>(3);
          params.put("app_id", AppContext.getAppId());
          params.put("ver", 101);
          params.put("uid", Long.toString(AppContext.getUserId()));
          PayUrlResponse
              bean = HttpUtil
              .getSync(configSupportUrl, params, PayUrlResponse.class);

          // A null bean means getSync produced no parsed response, and only that is logged. A bean
          // with a failed status logs its ret code instead.
          if (bean != null) {
            if (bean.isSuccessful()) {
              String h5PayUrl = bean.payUrl;
              LogUtils.info("gamesdk_GameDataRequest",
                  "getConfigSupport h5PayUrl: " + h5PayUrl);

              // Only a non-empty payUrl is written, so an empty value from the server never
              // overwrites an address cached earlier.
              if (!TextUtils.isEmpty(h5PayUrl)) {
                // 缓存h5PayUrl
                SpUtils.putString("h5pay_url", h5PayUrl);
              }
            } else {
              LogUtils.error("gamesdk_GameDataRequest", "getConfigSupport Request " + configSupportUrl +
                      " error and ret:" + bean.getRespCommon().ret);
            }
          } else {
            LogUtils.error("gamesdk_GameDataRequest", "getConfigSupport Request " + configSupportUrl +
                    " error");
          }
        } catch (Exception e) {
          LogUtils.debugWithThrowable("gamesdk_GameDataRequest", "getConfigSupport error", e);
        }
      }
    }, 0);
  }

  /**
   * Posts one game's play time as JSON: a common block of token, uid, device id and app id,
   * followed by gameid and gametime. The post is asynchronous inside the scheduled task, and its
   * outcome is only logged. Unlike reportGameData, this method does not consult
   * AppContext.isDataReportEnabled.
   */
  public static void reportTotalPlayTime(final String gameId, final int gameTime) {
    ThreadPoolManager.schedule(new ThreadPoolManager.NamedRunnable() {
      @Override
      public String getTaskName() {
        return "reportTotalPlayTime";
      }

      @Override
      public void run() {
        try {
          // params
          JSONObject params = new JSONObject();
          // The token comes from LoginManager, which falls back to the cached token when no user
          // info is loaded. It can therefore be empty before any login.
          JSONObject common = new JSONObject();
          common.put("token",
              LoginManager.Holder.getInstance().getToken());
          common.put("uid", String.valueOf(AppContext.getUserId()));
          common.put("device_id", DeviceInfo.getAndroidId(AppContext.getContext()));
          common.put("app_id", AppContext.getAppId());
          params.put("common", common);
          params.put("gameid", gameId);
          params.put("gametime", gameTime);
          HttpUtil
              .postAsyncBody(AppContext.getBaseUrl() + "/xyxjili/gametime_report",
                  RequestBody.create(HttpUtil.jsonMediaType, params.toString()),
                  new HttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                      LogUtils.debug("gamesdk_GameData", "reportTotalPlayTime onSuccess: " + s);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                      LogUtils.debugWithThrowable("gamesdk_GameData", "reportTotalPlayTime onFailure: ", throwable);
                    }
                  });
        } catch (Exception e) {
          LogUtils.debugWithThrowable("gamesdk_GameData", "reportTotalPlayTime error", e);
        }
      }
    }, 0);
  }

  /**
   * Asks the recommendation service for related games only when the cache has none. The cache key
   * is gameId when it is non-empty and scene otherwise. For example, gameId "" with scene "home"
   * reads and later writes the "home" entry. The fetched list is stored under that same key rather
   * than returned, so a later call finds it in AdConfigHolder.
   */
  public static void loadRelatedGames(final String scene, final String gameId) {
    // 优先从缓存获取相关游戏
    List<CmRelatedGameBean> relatedGames = !TextUtils.isEmpty(gameId)
        ? AdConfigHolder.getRelatedGames(gameId)
        : AdConfigHolder.getRelatedGames(scene);
    // A null list and an empty list both trigger a fetch.
    if (relatedGames == null || relatedGames.isEmpty()) {
      ThreadPoolManager.schedule(new ThreadPoolManager.NamedRunnable() {
        @Override
        public String getTaskName() {
          return "getGameRecommendRelatedData";
        }

        @Override
        public void run() {
          String relatedGamesApiUrl =
              AppContext.getBaseUrl() + "/xyx-personalize/recommend/related_games";
          try {
            JSONObject json = new JSONObject();
            new RequestParams();
            // common
            json.put("common", RequestParams.buildFullCommonParams());
            // scene
            json.put("scene", scene);
            // scene_params
            if (!TextUtils.isEmpty(gameId)) {
              // scene_params is sent only when a game id is given, and it names that game as the
              // last one played.
              JSONObject sceneParams = new JSONObject();
              sceneParams.put("last_played_game", gameId);
              json.put("scene_params", sceneParams);
            }
            // count
            json.put("count", 8);
            // x
            json.put("x", DeviceInfo.getAndroidId(AppContext.getContext()));

            // The same serialized string feeds buildHeaders and the post body, so the headers are
            // derived from exactly the text that is posted.
            String body = json.toString();
            RelatedGamesResponse bean = HttpUtil
                .postSync(relatedGamesApiUrl, HttpUtil.buildHeaders(body), body,
                    RelatedGamesResponse.class);

            // Only a successful response with at least one game is cached. A successful but empty
            // list is neither stored nor logged as an error, so the next call fetches again.
            if (bean != null && bean.isSuccessful()) {
              List<CmRelatedGameBean> relatedGames = bean.relatedGames;
              if (relatedGames != null && relatedGames.size() > 0) {
                LogUtils.info("gamesdk_GameDataRequest", "getGameRecommendRelatedData success and scene: " + scene);
                // This uses the same key choice as the cache lookup above, so the stored list is
                // found on the next call with the same arguments.
                if (!TextUtils.isEmpty(gameId)) {
                  AdConfigHolder.putRelatedGames(gameId, relatedGames);
                } else {
                  AdConfigHolder.putRelatedGames(scene, relatedGames);
                }
              }
            } else {
              LogUtils.error("gamesdk_GameDataRequest", "getGameRecommendRelatedData error and scene: " + scene);
            }
          } catch (Exception e) {
            LogUtils.debugWithThrowable("gamesdk_GameDataRequest", "getGameRecommendRelatedData error", e);
          }
        }
      }, 0);
    } else {
      // On a cache hit nothing is requested. The hit is logged only when the write-log switch in
      // SpUtils is on.
      if (SpUtils.getBoolean("sp_sdk_write_log_switch", false)) {
        LogUtils.debug("gamesdk_GameDataRequest", "getGameRecommendRelatedData scene: " + scene + " gameId: " + gameId);
      }
    }
  }

  /**
   * Downloads the ad configuration JSON: either the shared default file or the one under the game
   * id's path. It parses the text with Gson, marks the result as remote, installs it in
   * AdConfigHolder, and then saves the raw text to cmgamenet_ad_config.json in the storage
   * directory.
   */
  public static void fetchGameAdConfig(final String gameId, final boolean useDefaultConfig) {
    // With useDefaultConfig false, gameId becomes a path segment. For example, gameId "g1" gives
    // the base URL plus /gamesdk/g1/cmgamesdk_ad_config.json.
    final String adConfigApiUrl = useDefaultConfig ? AppContext.getBaseUrl() + "/gamesdk/default/cmgamesdk_ad_config.json" : AppContext.getBaseUrl() + "/gamesdk/" + gameId + "/cmgamesdk_ad_config.json";
    ThreadPoolManager.schedule(new ThreadPoolManager.NamedRunnable() {
      @Override
      public String getTaskName() {
        return "getGameAdConfigData";
      }

      @Override
      public void run() {
        try {
          String content = HttpUtil.postSyncRaw(adConfigApiUrl, null);

          LogUtils.info("gamesdk_GameData", "getGameAdConfigData got response:" + content.length());
          if (!TextUtils.isEmpty(content)) {
            // Parsing and installation happen only for non-empty content, so an empty response
            // leaves the current AdConfigHolder config in place.
            CmGameAdConfig adConfig = new Gson().fromJson(content, CmGameAdConfig.class);
            // The config is marked as coming from the network before it is shared through
            // AdConfigHolder.
            adConfig.setFromRemote(true);

            AdConfigHolder.setAdConfig(adConfig);

            // The file is written only when a storage directory is available. The in-memory config
            // has already been set either way.
            File dataStorageDir = FileUtils.getStorageDir(AppContext.getContext());
            if (dataStorageDir != null) {
              String configFilePath = FileUtil
                  .toDirPath(dataStorageDir.getPath()) + "cmgamenet_ad_config.json";
              // The raw response text is saved, not a re-serialized object, so the file holds
              // exactly what the server sent.
              FileUtils.writeFile(configFilePath, content);
            }
          }
        } catch (Exception e) {
          LogUtils.debugWithThrowable("gamesdk_GameData", "GetGameAdConfigData error", e);
        }
      }
    }, 0);
  }

  /**
   * Posts one game's data only when data reporting is enabled in AppContext. Otherwise it logs a
   * warning and schedules nothing.
   */
  public static void reportGameData(final String gameId, final String gameData) {
    // 是否上报数据
    if (!AppContext.isDataReportEnabled()) {
      LogUtils.warn("gamesdk_GameData", "reportTotalPlayTime => Ignore for setting");
      return;
    }

    ThreadPoolManager.schedule(new ThreadPoolManager.NamedRunnable() {
      @Override
      public String getTaskName() {
        return "reportTotalPlayTime";
      }

      @Override
      public void run() {
        try {
          // params
          JSONObject params = new JSONObject();
          JSONObject common = new JSONObject();
          common.put("token",
              LoginManager.Holder.getInstance().getToken());
          common.put("uid", String.valueOf(AppContext.getUserId()));
          common.put("device_id", DeviceInfo.getAndroidId(AppContext.getContext()));
          common.put("app_id", AppContext.getAppId());
          params.put("common", common);
          params.put("game_id", gameId);
          // gameData must be the text of a JSON object. new JSONObject throws JSONException on
          // anything else; the catch below logs it and nothing is sent.
          params.put("game_data", new JSONObject(gameData));
          HttpUtil
              .postAsyncBody(AppContext.getBaseUrl() + "/xyxjili/gamedata/report",
                  RequestBody.create(HttpUtil.jsonMediaType, params.toString()),
                  new HttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                      LogUtils.debug("gamesdk_GameData", "reportTotalPlayTime onSuccess: " + s);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                      LogUtils.debugWithThrowable("gamesdk_GameData", "reportTotalPlayTime onFailure: ", throwable);
                    }
                  });
        } catch (Exception e) {
          LogUtils.debugWithThrowable("gamesdk_GameData", "reportTotalPlayTime error", e);
        }
      }
    }, 0);
  }
}
