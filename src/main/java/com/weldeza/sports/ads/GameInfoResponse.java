package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.GameInfoWrapper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The games asked for by id, and the layout's order version. */
public final class GameInfoResponse extends GameServerResponse {
    @SerializedName("game_info_list")
    List<GameInfoWrapper> gameInfoList;
    @SerializedName("order_version")
    int orderVersion;
}
