/*
 * Sends a throttled report. a(context) runs at most once per b_10 seconds, with the last run kept
 * in c, and each attempt posts a ReportTask with code 2 and the payload from b.d(). The attempts
 * sleep on the calling thread while holding the class lock.
 */
package com.welvarix.sys.ces;

import android.content.Context;

import com.weldeza.sports.ads.ReportTask;
import com.weldeza.sports.ads.ThreadUtils;

public class d {
    public static int a;
    public static long b_10 = 3600L;
    public static long c;

    // Runs at most once per b_10 seconds and tries up to three times until b.h is set.
    public static synchronized void a(Context context) {
        long now = System.currentTimeMillis() / 1000L;
        // c is set before the attempts, so the next run waits a full interval even if b.h never
        // turns true.
        if (now - c >= b_10) {
            b.h = false;
            a = 0;
            c = now;
            for (int i = 0; i < 3; i++) {
                if (!b.h && a < 3) {
                    b(context);
                    a++;
                }
                // Sleeps 5, 10 and then 15 seconds, up to 30 seconds in all, and checks b.h after
                // each sleep.
                ThreadUtils.sleep((i + 1) * 5000);
                if (b.h) {
                    return;
                }
            }
        }
    }

    private static void b(Context context) {
        new ReportTask(context, b.d()).send(2, null);
    }
}
