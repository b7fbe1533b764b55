/*
 * Binds a ranking card by reading its description from the data cache, showing the title and
 * giving the host games in the order of the description's id list. Games found in GameInfoCache
 * are used directly. The rest are fetched, merged, sorted back into list order and handed over on
 * the main thread. bindGeneration ties each fetch to the bind that started it, so a result that
 * arrives after a newer bind is dropped.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.bean.RankCardDescInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// 根据模板ID得到合集数据，然后查询所有数据，全部获取到之后通知UI展示
public final class RankingPresenter extends CubeBinder<GameCardView> {

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Incremented on every bind before any early return, so even a bind that shows nothing
     * discards older pending results.
     */
    private int bindGeneration;

    RankingPresenter(GameCardView host) {
        super(host);
    }

    @Override
    public void bind(CubeLayoutInfo itemData, int position) {
        final int generation = ++bindGeneration;
        RankCardDescInfo rankCardDescInfo =
                (RankCardDescInfo) DataCache.Holder.getInstance().get(binding.id, itemData.getId());
        // With no description or no ids the host is left as it was.
        if (rankCardDescInfo == null) {
            return;
        }
        if (CollectionUtils.isEmpty(rankCardDescInfo.getData())) {
            return;
        }

        host.setTitle(rankCardDescInfo.getTitle());
        final List<String> gameIdList = rankCardDescInfo.getData();
        if (CollectionUtils.isNotEmpty(gameIdList)) {
            final List<GameInfo> games = new ArrayList<>();
            for (String gameId : gameIdList) {
                GameInfo gameInfo = GameInfoCache.get(gameId);
                if (gameInfo != null) {
                    games.add(gameInfo);
                }
            }

            List<String> missGameIdList = findMissingGameIds(gameIdList, games);
            // 这个合集数据都不为空
            if (missGameIdList.size() == 0) {
                host.setGames(games);
                return;
            }
            // 查询还没有查询到的
            CubeLayoutModel.loadGamesInfo(missGameIdList, new CubeLayoutModel.GameInfoCallback() {
                @Override
                public void onEmpty() {
                    // When nothing comes back for the missing ids, only the cached games are
                    // shown.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != bindGeneration) {
                                return;
                            }
                            host.setGames(games);
                        }
                    });
                }

                @Override
                public void onLoaded(List<GameInfo> missGames) {
                    if (CollectionUtils.isNotEmpty(missGames)) {
                        games.addAll(missGames);
                        // Sorts by each game's index in the description's id list; e.g. ids [a, b,
                        // c] with a and c cached and b fetched turn [a, c, b] into [a, b, c].
                        Collections.sort(games, new Comparator<GameInfo>() {
                            @Override
                            public int compare(GameInfo a, GameInfo b) {
                                return gameIdList.indexOf(a.getGameId()) - gameIdList.indexOf(b.getGameId());
                            }
                        });
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != bindGeneration) {
                                return;
                            }
                            host.setGames(games);
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns the ids that have no matching game, in list order; a missing id that appears twice
     * is listed twice.
     */
    private static List<String> findMissingGameIds(List<String> gameIdList, List<GameInfo> gameInfos) {
        List<String> missingGameIdList = new ArrayList<>();
        for (String gameId : gameIdList) {
            boolean found = false;
            for (GameInfo gameInfo : gameInfos) {
                if (TextUtils.equals(gameId, gameInfo.getGameId())) {
                    found = true;
                }
            }
            if (found == false) {
                missingGameIdList.add(gameId);
            }
        }
        return missingGameIdList;
    }
}
