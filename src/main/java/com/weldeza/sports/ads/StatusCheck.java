/*
 * Single query reporting whether something is ready.
 */
package com.weldeza.sports.ads;

public interface StatusCheck {
    boolean isReady();
}
