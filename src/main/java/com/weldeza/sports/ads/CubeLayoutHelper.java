/*
 * Walks a desk's cards in list order, choosing a new converter for each card by its view string
 * and passing one x/y point through them, so each card starts where the previous one ended. Cards
 * with a null or unknown view are skipped and leave the point unchanged.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import java.util.List;

/**
 * Lays the cards of a desk out from a start point: each card's converter parses and caches the
 * card's description (DataCache) and moves the point on. The callback gets the point reached.
 */
public final class CubeLayoutHelper {
    private CubeLayoutHelper() {
    }

    /**
     * The cards list must not be null. An empty list leaves the point as given, so the callback
     * receives the original x and y.
     */
    public static void fillPositions(int x, int y, String deskId, List<CubeLayoutInfo> cards, TabLayoutHelper.Callback callback) {
        for (CubeLayoutInfo card : cards) {
            CardDataConverter converter = converterFor(card.getView());
            if (converter == null) {
                continue;
            }
            // The start has to be set before cacheCard, and getX/getY read after it, because the
            // converter moves on from this start.
            converter.startX = x;
            converter.startY = y;
            converter.cacheCard(deskId, card);
            x = converter.getX();
            y = converter.getY();
        }
        if (callback != null) {
            callback.onX(x);
            callback.onY(y);
        }
    }

    /**
     * Each call builds a fresh converter, so the start point set for one card never carries over
     * to the next. Views listed in CubeViews with no case here, such as "card_recent_play" and
     * "flow_ad", reach default and are skipped.
     */
    static CardDataConverter converterFor(String view) {
        if (view == null) {
            return null;
        }
        switch (view) {
            case "banner":
                return new BannerCardConverter();
            case "card_game_list":
                return new GameCardConverter();
            case "card_three_one":
                return new GameGridCardConverter();
            case "ranking":
                return new RankCardConverter();
            case "card_search":
                return new GenericCardConverter();
            case "card_half":
                return new ExtraCardConverter();
            case "card_reward":
                return new RewardCardConverter();
            case "card_video":
                return new VideoCardConverter();
            case "tabs":
                return new TabsCardConverter();
            case "sub_tab":
                return new TabStubCardConverter();
            default:
                return null;
        }
    }
}
