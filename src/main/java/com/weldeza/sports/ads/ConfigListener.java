/*
 * Callback that ConfigManager runs on the main handler after each config load.
 */
package com.weldeza.sports.ads;

public interface ConfigListener {
    void onConfigChanged();

}
