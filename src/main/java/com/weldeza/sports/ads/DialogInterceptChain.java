/*
 * Passes a popup request through a fixed, ordered list of interceptors that the static initializer
 * builds once. The first interceptor that returns true blocks the popup, and the rest are skipped.
 */
package com.weldeza.sports.ads;

import java.util.ArrayDeque;
import java.util.Iterator;

public final class DialogInterceptChain {
    private static ArrayDeque<DialogInterceptor> interceptors = new ArrayDeque<>(12);

    static {
        // Order matters: this check rejects a null request or null item first, so the later
        // interceptors, which read popItem without null checks, never receive one.
        interceptors.add(new PictureUrlInterceptor());
        interceptors.add(new NewUserInterceptor());
        interceptors.add(new ClickedInterceptor());
        interceptors.add(new ShowCountInterceptor());
        interceptors.add(new ShowIntervalInterceptor());
        interceptors.add(new ScheduleInterceptor());
    }

    // True as soon as any interceptor blocks the popup.
    public static boolean shouldIntercept(PopupRequest popupRequest) {
        Iterator<DialogInterceptor> it = interceptors.iterator();
        while (it.hasNext()) {
            if (it.next().intercept(popupRequest)) {
                return true;
            }
        }
        return false;
    }
}
