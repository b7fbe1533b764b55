package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.GameUISettingInfo;

/** How the host app wants the game list drawn (nothing set: the layout's own look). */
public final class GameUiSettings {
    private static final GameUISettingInfo settings = new GameUISettingInfo();

    private GameUiSettings() {
    }

    public static GameUISettingInfo get() {
        return settings;
    }
}
