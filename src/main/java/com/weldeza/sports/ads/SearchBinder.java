/*
 * Binds the search card from the cached description, setting the host's text and the search
 * keyword. It always asks GameDataApi to load related games for "search_page", even when nothing
 * is cached.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public final class SearchBinder extends CubeBinder<SearchView> {
    public SearchBinder(SearchView host) {
        super(host);
    }

    @Override
    public final void bind(CubeLayoutInfo info, int pos) {
        SearchDescInfo descInfo = (SearchDescInfo) DataCache.Holder.getInstance().get(binding.id, info.getId());
        if (descInfo != null) {
            host.setData(descInfo);
            SearchGameData.setSearchKeyword(descInfo.hotKey);
        }
        GameDataApi.loadRelatedGames("search_page", null);
    }
}
