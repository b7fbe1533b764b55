/*
 * Stand-in for the keep-alive library's process wake-up: records which service to wake and the
 * page to open after an uninstall; the native watcher that would do both is not rebuilt.
 */
package com.weldeza.sports.ads;

import android.app.Service;

public final class ProcessWakeup {
    static Class<? extends Service> service;
    static String uninstallUrl;

    public static void schedule(Class<? extends Service> serviceClass, String url) {
        service = serviceClass;
        uninstallUrl = url;
    }
}
