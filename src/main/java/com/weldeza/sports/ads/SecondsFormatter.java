package com.weldeza.sports.ads;

/** Whole seconds left of a countdown, rounded up: 2.4 s left shows 3. */
public final class SecondsFormatter {
    private SecondsFormatter() {
    }

    public static int format(float seconds) {
        return (int) Math.ceil(seconds);
    }
}
