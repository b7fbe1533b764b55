package com.cmcm.cmgame.magicdialog.bean;

import java.util.List;

/** The pop-up config the game server answers: the pop-ups and the scenes that show them. */
public class PopConfig {
    private List<PopItemBean> list;
    private List<PopSceneBean> scenes;

    public List<PopItemBean> getList() {
        return list;
    }

    public List<PopSceneBean> getScenes() {
        return scenes;
    }
}
