package com.cmcm.cmgame.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The game SDK's first-packet cache: game files kept on the device so a game's first page loads
 * from there. o(activity) gives it the app's context when the game list opens.
 */
public final class FirstPacketManager {
    private static Context context;

    public static void o(Activity activity) {
        context = activity.getApplicationContext();
    }
}
