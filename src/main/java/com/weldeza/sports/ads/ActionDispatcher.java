package com.weldeza.sports.ads;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** In-app action links (such as cfaction://refresh_card?...) and the handlers registered for them. */
public final class ActionDispatcher {
    private static final List<Object[]> handlers = new ArrayList<>();

    private ActionDispatcher() {
    }

    public static synchronized void register(String scheme, String host, ActionHandler handler) {
        unregister(handler);
        handlers.add(new Object[]{scheme, host, handler});
    }

    public static synchronized void unregister(ActionHandler handler) {
        for (int i = handlers.size() - 1; i >= 0; i--) {
            if (handlers.get(i)[2] == handler) {
                handlers.remove(i);
            }
        }
    }

    /** Hands the link to the handlers of its scheme and host, until one takes it. */
    public static boolean dispatch(Uri uri) {
        List<Object[]> entries;
        synchronized (ActionDispatcher.class) {
            entries = new ArrayList<>(handlers);
        }
        for (Object[] entry : entries) {
            if (TextUtils.equals((String) entry[0], uri.getScheme()) && TextUtils.equals((String) entry[1], uri.getHost())
                    && ((ActionHandler) entry[2]).handle(uri)) {
                return true;
            }
        }
        return false;
    }
}
