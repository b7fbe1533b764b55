/*
 * Card contract that receives a game list and a title.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

public interface GameCardView extends CardView {
    void setGames(List<GameInfo> games);

    void setTitle(String title);
}
