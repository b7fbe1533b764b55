/*
 * Counts started activities and calls the callback when the count rises from zero; stops lower the
 * count, and the other lifecycle events do nothing.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells its callback when the app comes to the foreground: the first started activity after none
 * was started.
 */
public final class LifecycleRegistrar implements Application.ActivityLifecycleCallbacks {
    public interface Callback {
        void onForeground();
    }

    private final Callback callback;
    private int startedCount;

    public LifecycleRegistrar(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The old value is compared before the increment, so going from 0 to 1 fires onForeground,
        // while going from 1 to 2 does not.
        if (startedCount++ == 0) {
            callback.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // This guard keeps the count at zero or above if a stop arrives without a matching start.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
