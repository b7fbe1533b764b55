/*
 * Keeps the main thread running after a fixed set of framework exceptions. installMainThreadGuard
 * posts a runnable to the front of the main looper's queue, and that runnable calls Looper.loop()
 * inside its own endless loop. When a dispatched message throws, its class and message text are
 * checked against known patterns. A match is logged, its trace is printed and dispatch resumes.
 * Any other throwable has the guard's frame trimmed from its trace and is rethrown. The started
 * flag is read and set under the class lock, so later installs do nothing.
 */
package com.weldeza.sports.ads;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CrashGuard {

    private static boolean started;
    private static boolean reserved;

    public static synchronized void installMainThreadGuard() {
        if (started) {
            return;
        }

        started = true;

        // main thread guard
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
            @Override public void run() {
                // Looper.loop() leaves here only by throwing. Each pass of this loop therefore
                // restarts message dispatch after a throwable has been ignored.
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        boolean ignored = false;
                        // A throwable with a null message is never ignored, whatever its class.
                        if (e.getClass() != null) {
                            String message = e.getMessage();
                            if (message != null) {
                                // BadTokenException is matched by its fully qualified name. It is
                                // ignored when the token is a BinderProxy. On devices whose
                                // manufacturer is Philips, it is also ignored when the window-type
                                // permission is denied.
                                if ("android.view.WindowManager$BadTokenException".equals(e.getClass().getName())) {
                                    if (message.contains("Unable to add window -- token android.os.BinderProxy")) {
                                        ignored = true;
                                    } else if (TextUtils.equals(Build.MANUFACTURER, "Philips")
                                            && message.contains("Unable to add window android.view.ViewRootImpl")
                                            && message.contains("permission denied for window type")) {
                                        ignored = true;
                                    }
                                }
                                // The match uses the simple name only, so any class named
                                // RemoteServiceException qualifies.
                                if ("RemoteServiceException".equals(e.getClass().getSimpleName())) {
                                    if (message.contains("Bad notification posted from package")) {
                                        ignored = true;
                                    }
                                }
                                // This check looks only at the message text and ignores the
                                // exception class.
                                if (message.contains("can't deliver broadcast")) {
                                    ignored = true;
                                }
                                // The two View names cover both package locations of
                                // PhoneWindow$DecorView.
                                if (message.contains("not attached to window manager")) {
                                    if (message.contains("View=com.android.internal.policy.PhoneWindow$DecorView")) {
                                        ignored = true;
                                    } else if (message.contains("View=com.android.internal.policy.impl.PhoneWindow$DecorView")) {
                                        ignored = true;
                                    }
                                }
                            }
                        }

                        if (ignored) {
                            Logger.w("CrashGuard", "Main thread Throwable ignored: " + e);

                            // remove this guard's frame from the stack trace
                            try {
                                // The trim and print are wrapped in a try block, so a failure
                                // while reporting cannot escape and end the guard loop.
                                CrashGuard.trimStackTrace(e, this);
                                e.printStackTrace();
                            } catch (Exception ignore) {
                            }
                            continue;
                        }

                        // remove this guard's frame from the stack trace
                        trimStackTrace(e, this);
                        // An unmatched throwable leaves the runnable and propagates out of the
                        // main thread's message dispatch.
                        throw e;
                    }
                }
            }
        });
    }

    /**
     * Works on each cause first, recursing, then on tr itself. A cause that points back to tr ends
     * the recursion. In each throwable it removes the first frame whose class name equals the
     * class of reference, which here is the guard's anonymous runnable.
     */
    private static void trimStackTrace(Throwable tr, Object reference) {
        if (tr == null) {
            return;
        }

        if (tr.getCause() != null && tr.getCause() != tr) {
            trimStackTrace(tr.getCause(), reference);
        }

        List<StackTraceElement> traces = new ArrayList<>(Arrays.asList(tr.getStackTrace()));
        for (StackTraceElement trace : traces) {
            if (TextUtils.equals(reference.getClass().getName(), trace.getClassName())) {
                // The loop breaks right after the removal, so the iterator never advances over the
                // changed list. At most one frame is removed per throwable.
                traces.remove(trace);
                Logger.d("LWJLog", tr.toString() + " removed trace at " + trace.toString());
                break;
            }
        }

        // A new array always replaces the trace. When no frame matched, it holds the same elements
        // in the same order.
        tr.setStackTrace(traces.toArray(new StackTraceElement[traces.size()]));
    }
}
