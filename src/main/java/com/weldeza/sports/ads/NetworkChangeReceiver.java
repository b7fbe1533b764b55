package com.weldeza.sports.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The game SDK's watch of screen-on and network changes (CmGameSdk.init registers it). */
public final class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.debug("gamesdk_start", "network or screen change: " + intent.getAction());
    }
}
