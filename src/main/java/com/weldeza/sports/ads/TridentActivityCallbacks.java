/*
 * Relays activity start and stop events to the Trident activity-lifecycle provider. Every other
 * lifecycle callback does nothing. Each relayed event is posted to BackgroundHandler, so the
 * provider call runs off the main thread that delivers lifecycle callbacks, after the callback has
 * returned.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import net.vallara.trident.inner.TridentProvider;

public final class TridentActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Used as the Context for the provider calls made inside the posted runnables.
     */
    final Application application;

    public TridentActivityCallbacks(Application application2) {
        this.application = application2;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Posted rather than called directly, so a slow provider call does not block the
        // activity's start on the main thread.
        BackgroundHandler.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                ProviderHelper.callProvider(application, TridentProvider.getActivityLifecycleUri(application), "CALL_ON_ACTIVITY_START", null, null);
            }
        });
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Same pattern as onActivityStarted, with the stop method name.
        BackgroundHandler.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                ProviderHelper.callProvider(application, TridentProvider.getActivityLifecycleUri(application), "CALL_ON_ACTIVITY_STOP", null, null);
            }
        });
    }
}
