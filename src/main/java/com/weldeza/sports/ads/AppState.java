/*
 * Holds the application context and the name of the most recently created or started activity. It
 * also connects the app's activity lifecycle to the session and ad code. init must run with the
 * Application before other code reads getContext or getApplication; later calls do nothing. Starts
 * and stops of activities that do not implement AdsListener are forwarded to SessionEvents, and
 * the first started activity also triggers setup of the main ad SDKs.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.os.TraceCompat;

import java.lang.ref.SoftReference;

public final class AppState {
    /**
     * Guards init so the lifecycle callbacks are registered only once.
     */
    private static boolean initialized = false;

    /**
     * Set on the first activity start; once it is set, later starts skip SDK setup.
     */
    private static SoftReference<Activity> activityRef;
    private static Context context;
    private static String activityName = "";

    public static String getActivityName() {
        return activityName;
    }

    public static void init(final Application app) {
        if (!initialized) {
            initialized = true;
            context = app;
            VersionTracker.init(app);
            SessionEvents.registerSessionReceiver();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    activityName = activity.getClass().getName();
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    activityName = activity.getClass().getName();
                    ActivityStack.addStartedActivity(activity);
                    // Activities that implement AdsListener are left out of session counting.
                    if (!(activity instanceof AdsListener)) {
                        SessionEvents.notifyActivityStart(activity);
                    }

                    // Only the first start in the process gets through this check. On destroy the
                    // reference is cleared but the SoftReference object remains, so activityRef is
                    // never null again.
                    if (activityRef == null) {
                        activityRef = new SoftReference<>(activity);
                        TraceCompat.beginSection("Trace#00" + getClass().getSimpleName());
                        try {
                            // Exceptions from SDK setup are dropped so the activity start goes on,
                            // and the trace section is closed either way.
                            AdAdapterManager.initMainSdks(app);
                        } catch (Exception e) {
                        } finally {
                            TraceCompat.endSection();
                        }
                    }
                    // The config is reloaded on every start, not only the first.
                    AdConfigManager.reloadConfig();
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (!(activity instanceof AdsListener)) {
                        SessionEvents.notifyActivityStop(activity, activity.isFinishing());
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // The held activity is compared by identity and dropped on destroy so it is
                    // not kept after its end.
                    if (null != activityRef && null != activityRef.get() && activity == activityRef.get()) {
                        activityRef.clear();
                    }
                    ActivityStack.removeCreatedActivity(activity);
                    ActivityStack.removeStartedActivity(activity);
                }
            });
        }
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Application getApplication() {
        try {
            // If setContext stored a context that is not an Application, the cast throws
            // ClassCastException, which is caught here to return null.
            return (Application) context;
        } catch (Throwable th) {
            return null;
        }
    }

    public static Context getContext() {
        return context;
    }
}
