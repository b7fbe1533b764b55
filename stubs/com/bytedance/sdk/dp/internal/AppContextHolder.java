/* Stand-in for the short-video SDK's holder of the application context, set by SdkInitializer. */
package com.bytedance.sdk.dp.internal;

import android.content.Context;

public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
