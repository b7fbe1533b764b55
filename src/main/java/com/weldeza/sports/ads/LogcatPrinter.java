package com.weldeza.sports.ads;

import android.util.Log;

import static com.weldeza.sports.ads.Preconditions.checkNotNull;

/**
 * Real printer which transfers all call to a system Log
 */
public final class LogcatPrinter implements LogPrinter {

    @Override
    public final void print(int priority, String tag, String message) {
        checkNotNull(message);

        if (tag == null) {
            tag = "NO_TAG";
        }

        Log.println(priority, tag, message);
    }
}
