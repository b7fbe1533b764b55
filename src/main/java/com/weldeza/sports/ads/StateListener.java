/*
 * Callback notified with an integer status code through oNotify.
 */
package com.weldeza.sports.ads;

public interface StateListener {
    void oNotify(int status_code);
}
