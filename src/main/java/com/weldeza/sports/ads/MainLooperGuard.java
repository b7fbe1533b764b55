/*
 * Keeps the main thread's message loop alive after a fixed set of system exceptions. install posts
 * a task that runs Looper.loop() itself inside a try block, so any throwable from handling a later
 * main-thread message lands in its catch. Matching throwables are logged and the loop is
 * re-entered. Others have this guard's frame trimmed from their trace and are rethrown.
 */
package com.weldeza.sports.ads;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MainLooperGuard {
    /**
     * Set once under the class lock and never cleared, so later install calls do nothing.
     */
    private static boolean mainThreadGuarded;
    private static boolean unusedFlag;

    // Keeps the main looper running after known harmless system exceptions; all others are rethrown.
    public static synchronized void install() {
        Handler handler;
        if (!mainThreadGuarded) {
            mainThreadGuarded = true;
            handler = new Handler(Looper.getMainLooper());
            // Posted at the front so the nested loop starts as the next message; from then on
            // main-thread messages are dispatched from inside this call.
            handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public final void run() {
                    String err;
                    // After a swallowed throwable the while loop re-enters Looper.loop, so
                    // dispatch continues on the same thread.
                    while (true) {
                        try {
                            Looper.loop();
                        } catch (Throwable th) {
                            boolean catchIt = false;
                            String exceptionClassName = th.getClass().getName();
                            String ss = th.getClass().getSimpleName();
                            err = th.getMessage();
                            // These two classes are swallowed whatever their message says.
                            if (TextUtils.equals(exceptionClassName, "android.os.DeadSystemException")) {
                                catchIt = true;
                            } else if (TextUtils.equals(exceptionClassName, "java.util.concurrent.TimeoutException")) {
                                catchIt = true;
                            } else if (err != null) {
                                if ("android.view.WindowManager$BadTokenException".equals(exceptionClassName)) {
                                    if (err.contains("Unable to add window -- token android.os.BinderProxy")) {
                                        catchIt = true;
                                    }
                                    if (TextUtils.equals(Build.MANUFACTURER, "Philips") && err.contains("Unable to add window android.view.ViewRootImpl") && err.contains("permission denied for window type")) {
                                        catchIt = true;
                                    }
                                }
                                // Compared by simple name, so a class of that name in any package
                                // matches.
                                if ("RemoteServiceException".equals(ss) && err.contains("Bad notification posted from package")) {
                                    catchIt = true;
                                }
                                if (err.contains("can't deliver broadcast")) {
                                    catchIt = true;
                                }
                                // This check and the next accept two package paths of the decor
                                // view class, one each.
                                if (err.contains("not attached to window manager") && err.contains("View=com.android.internal.policy.PhoneWindow$DecorView")) {
                                    catchIt = true;
                                }
                                if (err.contains("not attached to window manager") && err.contains("View=com.android.internal.policy.impl.PhoneWindow$DecorView")) {
                                    catchIt = true;
                                }
                            }
                            if (catchIt) {
                                Logger.warning("CrashGuard", "Main thread Throwable ignored: " + th);
                                try {
                                    MainLooperGuard.trimOwnStackTrace(th, this);
                                    th.printStackTrace();
                                } catch (Exception e) {
                                }
                            } else {
                                MainLooperGuard.trimOwnStackTrace(th, this);
                                // The rethrow leaves both the while loop and the runnable, ending
                                // this guard.
                                throw th;
                            }
                        }
                    }
                }
            });
        }
    }

    // Removes the first frame of obj's class from the trace of th and of its causes.
    private static void trimOwnStackTrace(Throwable th, Object obj) {
        // Causes are trimmed first, skipping a cause that points to itself; in each throwable only
        // the first frame whose class matches obj is removed.
        if (th != null) {
            if (!(th.getCause() == null || th.getCause() == th)) {
                trimOwnStackTrace(th.getCause(), obj);
            }
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size and its
            // remove would throw.
            List<StackTraceElement> traceElementList = new ArrayList(Arrays.asList(th.getStackTrace()));
            for (StackTraceElement stackTraceElement : traceElementList) {
                if (TextUtils.equals(obj.getClass().getName(), stackTraceElement.getClassName())) {
                    traceElementList.remove(stackTraceElement);
                    Logger.debug("LogUtils", th.toString() + " removed trace at " + stackTraceElement.toString());
                    // Stopping right after the removal also avoids a
                    // ConcurrentModificationException from continuing the for-each over the
                    // changed list.
                    break;
                }
            }
            th.setStackTrace(traceElementList.toArray(new StackTraceElement[traceElementList.size()]));
        }
    }
}
