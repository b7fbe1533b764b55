package com.cmcm.cmgame;

import android.app.Activity;

import com.weldeza.sports.ads.Callback;
import com.weldeza.sports.ads.MagicDialogManager;

/** Once the pop-up config has arrived, shows the game list's pop-up (scene "main"), if one passes. */
public final class GameViewPopupCallback implements Callback<Object> {
    final GameView gameView;
    final Activity activity;

    public GameViewPopupCallback(GameView gameView, Activity activity) {
        this.gameView = gameView;
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MagicDialogManager.getInstance().showMagicDialog(activity, "main");
            }
        });
    }
}
