/*
 * Static helpers for device and process facts: locale tag, debuggable flag, network state and
 * whether this is the app's main process. The process name is read from /proc/<pid>/cmdline,
 * falling back to the running-process list. isMainProcess compares that name with the package
 * name.
 */
package com.weldeza.sports.ads;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class DeviceUtils {
    /**
     * Cached after the first call with a non-null context, and later calls return it even for a
     * null context. It is not synchronized, so concurrent first calls may each compute it, but
     * they store the same value.
     */
    private static Boolean debuggableCache;

    public static <T> T defaultIfNull(T object, T defaultVal) {
        return object == null ? defaultVal : object;
    }

    public static String getLanguageTag() {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            return "";
        } else {
            String languageTag = locale.toString();
            // zh_TW or zh_HK gives zh-hk, and any other zh_ locale, such as zh_CN, gives zh-cn.
            // All other locales return only the language code, so en_US gives en.
            return (!languageTag.contains("zh_") ? Locale.getDefault().getLanguage() : (!languageTag.contains("zh_TW") && !languageTag.contains("zh_HK") ? "zh-cn" : "zh-hk"));
        }
    }

    public static void sendBroadcastSafely(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isSampled(float fraction) {
        // Math.random() is in [0, 1), so fraction 0.25 passes on a draw of 0.2 and fails on 0.3.
        // Fraction 0 passes only on an exact 0.0 draw, and 1 or more always passes.
        return Math.random() <= (double) fraction;
    }

    public static boolean isDebuggable(Context context) {
        if (debuggableCache != null) {
            return debuggableCache;
        } else if (context == null) {
            return false;
        } else {
            boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            debuggableCache = debuggable;
            return debuggable;
        }
    }

    public static boolean isRuleName(String adName) {
        return adName != null && adName.startsWith("rule-");
    }

    public static String getFrameworkPermission(Context context) {
        return context.getPackageName() + ".permission.FRAMEWORK_SECURITY";
    }

    private static String getProcessName(Context context) {
        String processName = null;

        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                // trim removes the trailing NUL and space characters after the name. An empty file
                // makes readLine return null, and the exception that follows is caught below,
                // leaving the name null.
                processName = reader.readLine().trim();
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Looks up this pid in the running-process list. If the list is null or has no match, the
        // name stays as read, which may be null or empty.
        if (TextUtils.isEmpty(processName)) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List runningAppProcesses = manager.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return processName;
            }

            int pid = android.os.Process.myPid();
            Iterator iterator = runningAppProcesses.iterator();

            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) iterator.next();
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        }

        return processName;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                return info != null && info.isConnected();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }


    public static boolean isMainProcess(Context context) {
        String pn = getProcessName(context);
        // An unknown process name counts as the main process.
        if (TextUtils.isEmpty(pn)) {
            return true;
        } else {
            return TextUtils.equals(pn, context.getPackageName());
        }
    }

    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
}
