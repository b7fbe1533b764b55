/*
 * Receives the action name passed to MessageDispatcher.dispatch, called on the main thread.
 */
package com.weldeza.sports.ads;

public interface MessageListener {
    void onAction(String str);
}
