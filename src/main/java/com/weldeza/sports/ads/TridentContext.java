/*
 * Holds the process-wide Application used as the library's context; getContext throws a
 * RuntimeException until setApplication has stored one.
 */
package com.weldeza.sports.ads;

import android.app.Application;
import android.content.Context;

public final class TridentContext {
    private static Application application;

    /**
     * Returns false only when the same instance is already stored; any other argument, including
     * null, replaces the stored value and returns true.
     */
    public static synchronized boolean setApplication(Application applicationContext) {
        boolean b = true;
        if (application != null && application == applicationContext) {
            b = false;
        } else {
            application = applicationContext;
        }
        return b;
    }

    public static synchronized Context getContext() {
        if (application != null) {
            return application;
        } else {
            throw new RuntimeException("Please call AcbAPTrident.initialize() before use any function.");
        }
    }
}
