/*
 * Parses a challenge listing response and adds the page id of each banner, then of each game, to
 * the shared ChallengeStatsLoader.pageIds list. It then asks the loader to fetch stats, which read
 * that list. Failures are ignored, so no stats request follows them.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.bean.ChallengeBean;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.List;

public final class ChallengePageIdsCallback implements HttpUtil.HttpCallback {
    @Override
    public final void onSuccess(String message) {
        Gson gson = new Gson();
        ChallengeBean bean = gson.fromJson(message, ChallengeBean.class);
        // The lock is held while ids are appended and while load() is called. Ids are added
        // without de-duplication, so a repeated response adds the same ids again.
        synchronized (ChallengeStatsLoader.pageIds) {
            List<ChallengeBean.BannersBean> list = bean.getBanners();
            Iterator bannerIterator = list.iterator();
            while (bannerIterator.hasNext()) {
                ChallengeBean.BannersBean banner = (ChallengeBean.BannersBean) bannerIterator.next();
                ChallengeStatsLoader.pageIds.add(banner.getPage_id());
            }

            List<ChallengeBean.GamesBean> list2 = bean.getGames();
            Iterator gameIterator = list2.iterator();
            while (gameIterator.hasNext()) {
                ChallengeBean.GamesBean game = (ChallengeBean.GamesBean) gameIterator.next();
                ChallengeStatsLoader.pageIds.add(game.getPage_id());
            }

            loader.load();
        }
    }

    @Override
    public final void onFailure(Throwable error) {

    }

    public ChallengePageIdsCallback(ChallengeStatsLoader loader) {
        this.loader = loader;
    }

    final ChallengeStatsLoader loader;

}
