/*
 * The three phases the duty states publish: SLEEP, IDLE and ACTIVE.
 */
package com.weldeza.sports.ads;

public enum DutyPhase {
    SLEEP,
    IDLE,
    ACTIVE;

    private DutyPhase() {
    }
}
