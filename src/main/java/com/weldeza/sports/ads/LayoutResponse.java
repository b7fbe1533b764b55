package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfoWrapper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The game centre's layout: its cards, the games they name and the layout's order version. */
public final class LayoutResponse extends GameServerResponse {
    @SerializedName("layout_info_list")
    List<CubeLayoutInfo> layoutInfoList;
    @SerializedName("game_info_list")
    List<GameInfoWrapper> gameInfoList;
    @SerializedName("order_version")
    int orderVersion;
}
