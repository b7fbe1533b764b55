package com.cmcm.cmgame.gamedata.bean;

/** How the game list is drawn; a background of -1 keeps the layout's own. */
public class GameUISettingInfo {
    private int background = -1;

    public int getBackground() {
        return background;
    }
}
