/* Short-video SDK class the first commit names but does not hold: a listener told of network type changes (0 none, 1 wifi, 2 mobile). */
package com.bytedance.sdk.dp.act;

public abstract class NetworkStateCallback {
    public abstract void onNetworkChanged(int lastStatus, int status);
}
