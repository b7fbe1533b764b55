/*
 * Calls a ContentProvider method through the application context's ContentResolver, retrying when
 * the provider returns null, either on the calling thread or posted to BackgroundHandler's
 * handler.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public final class ProviderHelper {
    /**
     * Makes up to three calls with a 3 ms sleep after each null result, then a fourth call whose
     * result is returned even if null. A null context or uri, or a SecurityException,
     * IllegalStateException or IllegalArgumentException, gives null. An interrupt during the sleep
     * is only printed, and the retries continue.
     */
    public static Bundle callProvider(Context context, Uri uri, String method, String arg, Bundle extras) {
        if (context != null && uri != null) {
            try {
                for (int i = 0; i < 3; ++i) {
                    Bundle result = context.getApplicationContext().getContentResolver().call(uri, method, arg, extras);
                    if (result != null) {
                        return result;
                    }
                    try {
                        Thread.sleep(3L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return context.getApplicationContext().getContentResolver().call(uri, method, arg, extras);
            } catch (SecurityException | IllegalStateException | IllegalArgumentException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Fire-and-forget: arg is always null and the returned Bundle is discarded.
     */
    public static void callProviderAsync(final Context context, final Uri uri, final String method, final Bundle extras) {
        BackgroundHandler.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                ProviderHelper.callProvider(context, uri, method, null, extras);
            }
        });
    }
}
