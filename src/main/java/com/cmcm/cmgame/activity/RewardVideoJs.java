package com.cmcm.cmgame.activity;

/** The object a game page reaches as window.RewardVideo. */
public class RewardVideoJs {
    final BaseH5GameActivity activity;

    public RewardVideoJs(BaseH5GameActivity activity) {
        this.activity = activity;
    }

    /** What the page may call (nothing the app names). */
    public class RewardVideoJsInterface {
    }
}
