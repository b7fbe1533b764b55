/*
 * Reads device and locale details from Android APIs: display density and size, Android ID, brand
 * or model, language, country, SIM MCC and MNC, and total memory. It also provides MD5-hex and
 * bytes-to-megabytes helpers. Most getters catch failures and return a fallback value instead of
 * throwing. The Android ID is cached in a static field under a lock after the first non-empty
 * read.
 */
package com.weldeza.sports.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.MessageDigest;
import java.util.Locale;

public final class DeviceEnvInfo {
    /**
     * Stays empty until a non-empty ID is read, so an empty or failed read makes the next call try
     * again.
     */
    private static String cachedAndroidId = "";
    private static Object idLock = new Object();

    public static String getDensity(Context context) {
        try {
            return String.valueOf(context.getResources().getDisplayMetrics().density);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The unlocked check returns a cached ID quickly, and the check repeated under idLock keeps
     * two threads from both querying Settings.
     */
    public static String getAndroidId(Context context) {
        String result;
        if (!TextUtils.isEmpty(cachedAndroidId)) {
            result = cachedAndroidId;
        } else {
            synchronized (idLock) {
                if (TextUtils.isEmpty(cachedAndroidId)) {
                    try {
                        // A failure here leaves the cache empty, and the method returns "".
                        String id = Settings.System.getString(context.getContentResolver(), "android_id");
                        if (!TextUtils.isEmpty(id)) {
                            cachedAndroidId = id;
                        }
                    } catch (Exception ignored) {
                    }
                }
                result = cachedAndroidId;
            }
        }
        return result;
    }

    /**
     * Rounds to the nearest MiB: 1,572,864 bytes is 1.5, which rounds to 2.
     */
    public static int bytesToMb(long byteTotal) {
        return Math.round(((float) byteTotal) / 1048576.0f);
    }

    public static String getDeviceModel() {
        // Tries the brand system property first, then Build.MODEL, and returns "unknow" only when
        // both are empty.
        String result = SystemPropertyReader.getProperty("ro.product.brand");
        if (TextUtils.isEmpty(result)) {
            result = Build.MODEL;
        }
        return !TextUtils.isEmpty(result) ? result : "unknow";
    }

    /**
     * Uses the configuration locale, and falls back to Locale.getDefault() when the resources,
     * configuration or locale is missing; getCountry follows the same steps.
     */
    public static String getLanguage(Context context) {
        Locale locale = null;
        Resources resource = context.getResources();
        if (resource != null) {
            Configuration config = resource.getConfiguration();
            if (config != null) {
                locale = config.locale;
            }
            if (locale == null) {
                locale = Locale.getDefault();
            }
        } else {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }

    /**
     * Hashes the bytes of str in the platform default charset. Each digest byte becomes two
     * lowercase hex digits, high nibble first (0x3f gives "3f"), so the result is 32 characters.
     * Any exception, such as a null str, returns null.
     */
    public static String md5(String str) {
        char[] hexChars = "0123456789abcdef".toCharArray();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte[] digestBytes = digest.digest();
            if (digestBytes == null) {
                return null;
            }
            int length = digestBytes.length;
            StringBuilder sb = new StringBuilder(length * 2);
            for (byte b : digestBytes) {
                sb.append(hexChars[(b & 240) >>> 4]);
                sb.append(hexChars[b & 15]);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads only the first line of /proc/meminfo and expects exactly three whitespace-separated
     * fields, label, number and unit. It multiplies the kB number by 1024, so "MemTotal: 2048 kB"
     * gives 2,097,152. Any other shape or error returns 0.
     */
    private static long readTotalMemFromProc() {
        long v = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            String[] ar = reader.readLine().split("\\s+");
            if (ar.length == 3) {
                v = ((long) Integer.valueOf(ar[1]).intValue()) * 1024;
            }
            reader.close();
        } catch (Exception e) {
        }
        return v;
    }

    public static String getCountry(Context context) {
        Locale locale = null;
        Resources resource = context.getResources();
        if (resource != null) {
            Configuration config = resource.getConfiguration();
            if (config != null) {
                locale = config.locale;
            }
            if (locale == null) {
                locale = Locale.getDefault();
            }
        } else {
            locale = Locale.getDefault();
        }
        return locale.getCountry();
    }

    public static String getScreenSize(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // The result is height first, e.g. "1920*1080" for a portrait screen 1080 pixels wide.
            return screenHeight + "*" + screenWidth;
        } catch (Exception e) {
            return "Unknown";
        }
    }

    /**
     * The MCC is the first three characters of the SIM operator; a null context or a shorter
     * string gives "".
     */
    public static String getMcc(Context context) {
        if (context == null) {
            return "";
        }
        String simOpt = ((TelephonyManager) context.getSystemService("phone")).getSimOperator();
        if (simOpt == null || simOpt.length() < 3) {
            return "";
        }
        return new StringBuilder().append(simOpt, 0, 3).toString();
    }

    public static long getTotalMemory(Context context) {
        // From API 16 up, ActivityManager's totalMem is used; older devices parse /proc/meminfo.
        // Both give bytes.
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.totalMem;
        }
        return readTotalMemFromProc();
    }

    public static String getMnc(Context context) {
        if (context == null) {
            // A null context gives null here, while a too-short operator string gives "".
            return null;
        }
        String simOpt = ((TelephonyManager) context.getSystemService("phone")).getSimOperator();
        if (simOpt == null || simOpt.length() < 5) {
            return "";
        }
        // Takes the two or three characters from index 3 to the end, which follow the MCC.
        return new StringBuilder().append(simOpt, 3, simOpt.length()).toString();
    }
}
