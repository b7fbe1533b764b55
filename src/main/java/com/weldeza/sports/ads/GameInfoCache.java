/*
 * Known games are kept in a concurrent map filled by saveGameInfos. loadGameInfos finds the
 * requested ids missing from the map, asks CubeLayoutModel for only those, and then builds the
 * answer from the map again. The list handed to the fetch callback is not used, so fetched games
 * appear only once they have been saved into the map. Every answer is posted to the main thread,
 * even when nothing had to be fetched.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfoWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The games the game server has named so far, by game id. Games not yet known are fetched by id
 * (CubeLayoutModel.loadGamesInfo); callbacks run on the main thread.
 */
public final class GameInfoCache {
    /**
     * ConcurrentHashMap rejects null keys and values, which is why get and saveGameInfos screen
     * out nulls.
     */
    private static final Map<String, GameInfo> games = new ConcurrentHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GameInfoCache() {
    }

    public static GameInfo get(String gameId) {
        return gameId == null ? null : games.get(gameId);
    }

    public static void saveGameInfos(List<GameInfoWrapper> wrappers) {
        if (wrappers == null) {
            return;
        }
        for (GameInfoWrapper wrapper : wrappers) {
            GameInfo info = wrapper.getInfo();
            // Wrappers without info or id are skipped. A later wrapper with the same id replaces
            // the earlier one.
            if (info != null && info.getGameId() != null) {
                games.put(info.getGameId(), info);
            }
        }
    }

    /** Hands the games of the given ids, in their order, leaving out ids the server does not know. */
    public static void loadGameInfos(final List<String> gameIds, final LoadCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String gameId : gameIds) {
            if (get(gameId) == null) {
                // An id listed twice and not cached is added here twice.
                missing.add(gameId);
            }
        }
        if (missing.isEmpty()) {
            // Even a fully cached request is delivered by a post, so the callback never runs
            // inside this call.
            deliver(gameIds, callback);
            return;
        }
        CubeLayoutModel.loadGamesInfo(missing, new CubeLayoutModel.GameInfoCallback() {
            @Override
            public void onLoaded(List<GameInfo> gameInfoList) {
                deliver(gameIds, callback);
            }

            @Override
            public void onEmpty() {
                // An empty fetch still delivers what is cached. Example: for ids [a, b] with only
                // a cached, the callback gets [a].
                deliver(gameIds, callback);
            }
        });
    }

    private static void deliver(List<String> gameIds, final LoadCallback callback) {
        // Results keep the request order, and repeated ids repeat their game.
        final List<GameInfo> result = new ArrayList<>();
        for (String gameId : gameIds) {
            GameInfo info = get(gameId);
            if (info != null) {
                result.add(info);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(result);
            }
        });
    }

    public interface LoadCallback {
        void onLoaded(List<GameInfo> gameInfoList);
    }
}
