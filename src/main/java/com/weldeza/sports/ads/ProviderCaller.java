/*
 * Calls a method on a content provider through the application's ContentResolver. It retries while
 * the result is null and turns any thrown error into a null result.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public final class ProviderCaller {
    public static Bundle callProvider(Context context, Uri uri, String method, Bundle bundle) {
        try {
            // Retry a few times while the provider returns nothing
            for (int i = 0; i < 3; i++) {
                Bundle call = context.getApplicationContext().getContentResolver().call(uri, method, null, bundle);

                if (call != null) {
                    return call;
                }
                try {
                    Thread.sleep(3L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return context.getApplicationContext().getContentResolver().call(uri, method, null, bundle);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Uses the context stored in AppState; a null context throws inside the call above and yields
     * null.
     */
    public static Bundle callProvider(Uri uri, String method, Bundle bundle) {
        return callProvider(AppState.getContext(), uri, method, bundle);
    }
}
