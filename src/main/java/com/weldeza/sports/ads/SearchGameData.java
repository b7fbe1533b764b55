/*
 * Builds the row lists for the search screen from related-game configuration and a stored keyword
 * string. Each GameInfo is tagged with a show type that the matching binder checks: 0 for results,
 * 100 for section titles, 101 for hot keywords and 102 for recommended games. The keyword string
 * is static state, set through setSearchKeyword and read by getHotKeywordGames.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

public final class SearchGameData {

    public static String searchKeyword = "";

    public static ArrayList<GameInfo> searchGames(String keyword) {
        List<CmRelatedGameBean> games = AdConfigHolder.getRelatedGames(keyword);
        // No related games gives null. Related games whose info lookup fails are skipped, so a
        // non-null result can still be empty.
        if (games == null || games.size() <= 0) {
            return null;
        }

        ArrayList<GameInfo> result = new ArrayList<>();
        for (int i = 0; i < games.size(); i++) {
            GameInfo game = AdConfigHolder.getGameInfo(games.get(i).getGameId());
            if (game != null) {
                game.setShowType(0);
                result.add(game);
            }
        }
        return result;
    }

    public static List<GameInfo> getSearchPageGames(Context context) {
        List<GameInfo> gameList = new ArrayList<>();
        // 搜索页面卡片
        String searchPageScene = "search_page";
        List<CmRelatedGameBean> list = AdConfigHolder.getRelatedGames(searchPageScene);
        if (list != null && !list.isEmpty()) {
            // At most the first four related entries are tried; e.g. six entries with one unknown
            // id among the first four give three games plus a title.
            int end = Math.min(list.size(), 4);
            for (int i = 0; i < end; i++) {
                String gameId = list.get(i).getGameId();
                GameInfo gameInfo = AdConfigHolder.getGameInfo(gameId);
                if (gameInfo != null) {
                    gameInfo.setShowType(102);
                    gameList.add(gameInfo);
                }
            }
            // The title is prepended only when at least one game was found, so an empty list comes
            // back without a header.
            if (!gameList.isEmpty()) {
                GameInfo title = new GameInfo();
                title.setShowType(100);
                title.setName(context.getString(R.string.cmgame_sdk_search_hotgame));
                gameList.add(0, title);
            }
        }
        return gameList;
    }

    public static List<GameInfo> getHotKeywordGames(Context context) {
        // Comma-separated keywords: "a,b" gives a title row followed by rows "a" and "b", and an
        // empty string gives an empty list.
        String[] keywordArray = SearchGameData.searchKeyword.isEmpty()
                ? new String[0] : SearchGameData.searchKeyword.split(",");
        List<GameInfo> keywordList = new ArrayList<>();
        for (int i = 0; i < keywordArray.length; i++) {
            GameInfo key = new GameInfo();
            key.setName(keywordArray[i]);
            key.setShowType(101);
            keywordList.add(key);
        }
        if (!keywordList.isEmpty()) {
            GameInfo title = new GameInfo();
            title.setShowType(100);
            title.setName(context.getString(R.string.cmgame_sdk_search_hotkey));
            keywordList.add(0, title);
        }
        return keywordList;
    }


    public static void setSearchKeyword(String searchKeyword) {
        // Null is ignored, so the previous keyword string stays in place.
        if (searchKeyword != null) {
            SearchGameData.searchKeyword = searchKeyword;
        }
    }

}
