/*
 * View contract for a game-list card: callers set the title, links, right text and games, signal
 * showing, and ask whether the card is visible enough.
 */
package com.weldeza.sports.ads;

import android.net.Uri;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

/**
 * 游戏列表卡片的 View 层
 */
public interface GameListCardView extends CardView {
    void setTitleLink(String text, Uri link);
    void setRightText(String text);
    void setRightLink(String text, Uri link);
    void setTitle(String title);

    void setGames(List<GameInfo> games);
    void onShow();

    /**
     * 卡片是否充分可见
     */
    boolean isVisibleEnough();
}
