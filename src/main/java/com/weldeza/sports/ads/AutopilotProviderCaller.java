/*
 * Calls a content provider method through the application's resolver and returns its result
 * Bundle, retrying while the provider returns null. The async variant posts the same call, with a
 * null arg, to a shared handler.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public final class AutopilotProviderCaller {

    public static Bundle callProvider(Context context, Uri uri, String method, String arg, Bundle extra) {
        if (context != null && uri != null) {
            try {
                // Makes up to three attempts with a 3 ms pause after each. A fourth call is then
                // made, and its result is returned whether it is null or not.
                int i = 0;

                // Retry a few times while the provider returns nothing
                while (i < 3) {
                    Bundle result = context.getApplicationContext().getContentResolver().call(uri, method, arg, extra);
                    if (result != null) {
                        return result;
                    }

                    try {
                        Thread.sleep(3L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    ++i;
                }

                return context.getApplicationContext().getContentResolver().call(uri, method, arg, extra);
            } catch (SecurityException | IllegalStateException | IllegalArgumentException ignored) {
            }
        }

        // Reached when context or uri is null, or when the resolver throws a security, state or
        // argument exception.
        return null;
    }

    public static void callProviderAsync(final Context context, final Uri uri, final String method, final Bundle extra) {
        EventConfigHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AutopilotProviderCaller.callProvider(context, uri, method, null, extra);
            }
        });
    }
}
