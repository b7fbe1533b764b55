/*
 * Reads the played-games list stored as JSON under LASTPLAY_GAMELIST and keeps only its last six
 * entries. fetchLastPlayedGameIds reverses those entries into game ids and hands them to
 * GameInfoCache, which answers the caller's callback.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.cmcm.cmgame.bean.PlayGameBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class LastPlayedGames
{
    public static List<PlayGameBean> getLastPlayedGames()
    {
        try {
            String lastPlayGameJsonS = SpUtils.getString("LASTPLAY_GAMELIST", "");
            if (!TextUtils.isEmpty(lastPlayGameJsonS)) {
                Type 类型 = new TypeToken<List<PlayGameBean>>() {}.getType();
                List<PlayGameBean> list = new Gson().fromJson(lastPlayGameJsonS, 类型);
                // For 10 entries, subList(4, 10) keeps indices 4 to 9, the final six. The result
                // is a view backed by the parsed list.
                if (list != null && list.size() > 6) {
                    int size = list.size();
                    list = list.subList(size - 6, size);
                }
                return list;
            }
        } catch (Exception e) {
            // Parse failures are logged and fall through to a new empty list.
            LogUtils.infoWithThrowable("gamesdk_GameData", "fetch last play games error", e);
        }

        return new ArrayList<>();
    }

    public static void fetchLastPlayedGameIds(GameInfoCache.LoadCallback callback)
    {
        List<PlayGameBean> list = getLastPlayedGames();
        // Empty history answers the callback at once with an empty list and never calls
        // GameInfoCache.
        if (list == null || list.isEmpty()) {
            callback.onLoaded(new ArrayList<>());
            return;
        }

        int size = list.size();
        List<String> strings = new ArrayList<>(size);
        // Walks backwards, so the last stored entry becomes the first id requested.
        for (int i = size - 1; i >= 0; i--) {
            PlayGameBean bean = list.get(i);
            String gameId = bean.getGameId();
            strings.add(gameId);
        }
        GameInfoCache.loadGameInfos(strings, callback);
    }
}
