/*
 * Receives the bound service's IBinder on connection and a notice when the service is destroyed.
 */
package com.weldeza.sports.ads;

import android.os.IBinder;

public interface ServiceCallback {

    void onServiceConnected(IBinder binder);
    void onServiceDestroyed();
}
