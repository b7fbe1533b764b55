/* Short-video SDK class the first commit names but does not hold: the connectivity broadcast receiver that tells its listeners the old and new network type. */
package com.bytedance.sdk.dp.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.utils.NetworkUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class DPGlobalReceiver extends BroadcastReceiver {
    private static final CopyOnWriteArrayList<NetworkStateCallback> listeners = new CopyOnWriteArrayList<>();
    private static int lastType = -1;

    public static void init() {
        Context context = AppContextHolder.getContext();
        lastType = NetworkUtil.getNetworkType(context);
        context.registerReceiver(new DPGlobalReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void addListener(NetworkStateCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(NetworkStateCallback listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = NetworkUtil.getNetworkType(context);
        int last = lastType;
        lastType = type;
        for (NetworkStateCallback listener : listeners) {
            listener.onNetworkChanged(last, type);
        }
    }
}
