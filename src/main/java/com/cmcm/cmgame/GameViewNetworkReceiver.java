/*
 * Reacts to network broadcasts by reloading the "main" scene of the cube view inside the game
 * view's classify view. The classify view is held weakly, so a broadcast does nothing while it is
 * unset or already collected, and broadcasts that arrive while offline are ignored.
 */
package com.cmcm.cmgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cmcm.cmgame.common.view.cubeview.CubeView;
import com.weldeza.sports.ads.ReportNetworkUtils;

/** When the network comes back, the game list loads its layout again. */
public final class GameViewNetworkReceiver extends BroadcastReceiver {
    final GameView gameView;

    public GameViewNetworkReceiver(GameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        View classifyView = gameView.classifyView == null ? null : gameView.classifyView.get();
        if (classifyView != null && ReportNetworkUtils.isConnected(context)) {
            CubeView cubeView = classifyView.findViewById(R.id.cmgame_sdk_cube_view);
            // If the classify layout has no cube view, nothing is reloaded.
            if (cubeView != null) {
                cubeView.loadScene("main");
            }
        }
    }
}
