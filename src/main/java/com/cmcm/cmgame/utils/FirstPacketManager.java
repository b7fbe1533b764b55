package com.cmcm.cmgame.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebResourceResponse;

import java.io.FileInputStream;

/**
 * The game SDK's first-packet cache: a game's first files kept on the device so its first page
 * loads from there. No game's first packet is on this device, so isEnabled() is false, loads go to the
 * network and no request is answered from the cache.
 */
public final class FirstPacketManager {
    private static Context context;
    private final Activity activity;

    public FirstPacketManager(Activity activity) {
        this.activity = activity;
    }

    /** The game list hands over the app's context when it opens. */
    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    /** Whether games start from first packets on the device. */
    public static boolean isEnabled() {
        return false;
    }

    /** Readies the url's first packet, then tells the callback; none is cached here. */
    public void load(String url, OnLoadFinishCallback callback) {
        callback.finish(false);
    }

    /** The cached answer for a request of the game page, or null. */
    public WebResourceResponse getResponse(String url) {
        return null;
    }

    /** The first packet's copy of a file of the game page, or null. */
    public FileInputStream getInputStream(String url) {
        return null;
    }

    /** Told the progress and end of readying a first packet. */
    public interface OnLoadFinishCallback {
        void finish(boolean fromCache);

        void onProgress(int percent);
    }
}
