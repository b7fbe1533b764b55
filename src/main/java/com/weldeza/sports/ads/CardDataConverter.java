/*
 * Base for card converters. cacheCard checks the ids, asks the subclass's parseDesc to turn a
 * layout's desc into a typed info object, and files it in the shared DataCache by desk id, then by
 * card id. getX and getY expose the position each subclass works out; startX and startY are 0
 * unless a subclass sets them.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public abstract class CardDataConverter {

    protected int startX;

    protected int startY;

    protected abstract BaseCardDescInfo parseDesc(String oneDeskId, CubeLayoutInfo layoutInfo);

    /**
     * 在 card 中缓存所有数据
     *
     * @param oneDeskId  桌面 id
     * @param layoutInfo card 对应的 card info
     */
    public final void cacheCard(String oneDeskId, CubeLayoutInfo layoutInfo) {
        if (TextUtils.isEmpty(oneDeskId)) {
            return;
        }
        // An empty desk id or card id returns before parseDesc runs, so nothing is parsed or
        // cached.
        if (layoutInfo == null || TextUtils.isEmpty(layoutInfo.getId())) {
            return;
        }
        BaseCardDescInfo descInfo = parseDesc(oneDeskId, layoutInfo);
        if (descInfo != null) {
            DataCache dataCache = DataCache.Holder.getInstance();
            String cardId = layoutInfo.getId();
            // The per-desk CardCache is created on first use, so later cards of the same desk go
            // into the same cache.
            if (!dataCache.deskCaches.containsKey(oneDeskId)) {
                dataCache.deskCaches.put(oneDeskId, new CardCache());
            }
            CardCache cardCache = dataCache.deskCaches.get(oneDeskId);
            if (cardCache != null) {
                cardCache.cards.put(cardId, descInfo);
            }
        }
    }

    public abstract int getX();

    public abstract int getY();
}
