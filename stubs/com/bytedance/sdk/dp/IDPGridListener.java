/* Stand-in for the short-video SDK's grid feed listener; every event does nothing unless overridden. */
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPGridListener {
    public void onDPRefreshFinish() {
    }

    public void onDPGridItemClick(Map<String, Object> map) {
    }
}
