package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The games recommended for a game or a scene. */
public final class RelatedGamesResponse extends GameServerResponse {
    @SerializedName("related_games")
    List<CmRelatedGameBean> relatedGames;
}
