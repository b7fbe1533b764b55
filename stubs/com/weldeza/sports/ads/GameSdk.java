// Stand-in for the mini-game SDK's entry point (cmgame), whose service can't be had here: init
// keeps the app's game config and image loader, and no game list or game is served.
package com.weldeza.sports.ads;

import android.app.Application;

public final class GameSdk {
    private static AppConfig2 config;
    private static ImageLoader2 imageLoader;

    private GameSdk() {
    }

    public static void init(Application application, AppConfig2 appConfig, ImageLoader2 loader) {
        config = appConfig;
        imageLoader = loader;
    }

    public static String getSdkChannel() {
        return "standin";
    }
}
