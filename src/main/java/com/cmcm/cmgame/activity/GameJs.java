package com.cmcm.cmgame.activity;

/** The object a game page reaches as window.GameJs. */
public class GameJs {
    final BaseH5GameActivity activity;

    public GameJs(BaseH5GameActivity activity) {
        this.activity = activity;
    }

    /** What the page may call (nothing the app names). */
    public class GameJsInterface {
    }
}
