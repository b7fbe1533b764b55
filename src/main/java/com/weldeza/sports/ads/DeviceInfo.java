/*
 * Reads device facts: brand, model, Android id, ROM flavour, screen and navigation bar sizes, free
 * storage and OS version. It also changes activity windows for full screen, immersive and light
 * status bar modes. Brand, model, Android id and the navigation bar height are cached in static
 * fields after the first successful lookup, so later calls return that result. Most system
 * properties come from SystemPropertyReader, but hasSoftKeys reads its property through reflection
 * on android.os.SystemProperties. The three window methods do nothing on a finishing activity.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DeviceInfo {
    /**
     * Cached Android id. Empty means it has not been read yet, and a failed or null lookup leaves
     * it empty so the next call tries again.
     */
    private static String androidId = "";
    private static String brand;
    private static String model;
    private static String cachedValue = "";
    /**
     * Cached result of hasNavBar. Integer.MIN_VALUE marks it as not computed yet.
     */
    private static int navBarState = Integer.MIN_VALUE;

    public static final class RomInfo {
        public String name;
        public String version;

        private RomInfo(String name, String version) {
            this.name = name;
            this.version = version;
        }

        /**
         * Delegates to the private constructor and ignores the byte argument.
         */
        RomInfo(String name, String version, byte b) {
            this(name, version);
        }
    }

    /**
     * Returns the navigation bar height in pixels. It first reads the framework's
     * navigation_bar_height dimension and, when that gives nothing, uses the difference in screen
     * sizes.
     */
    private static int getNavBarHeight(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // Yields 0 when config_showNavigationBar is missing or false, or when
        // navigation_bar_height is missing. Only when both are present is the dimension read.
        int dimensionPixelSize = (identifier <= 0 || !resources.getBoolean(identifier) || (identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")) <= 0) ? 0 : resources.getDimensionPixelSize(identifier);
        if (dimensionPixelSize <= 0) {
            // Fall back to the real screen height minus the usable display height
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            // Longest side as reported by getMetrics.
            int max = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            dimensionPixelSize = 0;
            try {
                // Display.getRealSize is looked up by reflection. Where it is missing,
                // getRawHeight and then getRealHeight are tried, and any other failure leaves 0.
                Method method2 = defaultDisplay.getClass().getMethod("getRealSize", new Class[]{Point.class});
                Point point = new Point();
                method2.invoke(defaultDisplay, new Object[]{point});
                dimensionPixelSize = Math.max(point.x, point.y);
            } catch (NoSuchMethodException unused) {
                Method method = null;
                try {
                    method = defaultDisplay.getClass().getMethod("getRawHeight", new Class[0]);
                } catch (NoSuchMethodException unused2) {
                    try {
                        method = defaultDisplay.getClass().getMethod("getRealHeight", new Class[0]);
                    } catch (NoSuchMethodException unused4) {
                    }
                }
                dimensionPixelSize = 0;
                if (method != null) {
                    try {
                        dimensionPixelSize = ((Integer) method.invoke(defaultDisplay, new Object[0])).intValue();
                    } catch (Exception unused5) {
                    }
                }
            } catch (Exception unused3) {
                dimensionPixelSize = 0;
            }
            // Example: a real longest side of 1920 and a getMetrics longest side of 1794 give 126
            // pixels.
            dimensionPixelSize -= max;
        }
        return dimensionPixelSize;
    }

    public static float dpToPx(Context context, float f) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, context.getResources().getDisplayMetrics());
    }

    public static String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            // Goes through getSystemPropOrModel, so a missing ro.product.brand yields Build.MODEL,
            // or "unknow" if that is empty too.
            brand = getSystemPropOrModel("ro.product.brand", "unknow");
        }
        return brand;
    }

    /**
     * Returns "" when the package manager does not know this package.
     */
    public static String getVersionName(Context context) {
        String str;
        try {
            str = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
            str = "";
        }
        return str;
    }

    /**
     * An empty property is replaced by Build.MODEL whatever the key. defaultValue is reached only
     * when the model is empty as well.
     */
    private static String getSystemPropOrModel(String key, String defaultValue) {
        String property = SystemPropertyReader.getProperty(key);
        if (TextUtils.isEmpty(property)) {
            property = Build.MODEL;
        }
        return !TextUtils.isEmpty(property) ? property : defaultValue;
    }

    public static void setImmersiveMode(Activity activity) {
        // The flags are applied only on API 19 or higher and only when hasSoftKeys finds on-screen
        // keys.
        if (!activity.isFinishing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasSoftKeys(activity)) {
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public static int pxToDp(Context context, float f) {
        // Adding 0.5 before the int cast rounds to the nearest value: 301 px at density 2.0 gives
        // 150.5 + 0.5 = 151 dp.
        return (int) ((f / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = getSystemPropOrModel("ro.product.model", "unknow");
        }
        return model;
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            } catch (Exception unused) {
            }
        }
        // A device without an id (the lookup gives null) reads as "", like a missing context.
        return androidId == null ? "" : androidId;
    }

    public static void hideStatusBar(Activity activity) {
        if (!activity.isFinishing()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Returns a cached navigation bar height in pixels, not a flag. A value of 0 means no bar is
     * assumed.
     */
    public static int hasNavBar(Context context) {
        // Reads the cache without the lock first, then checks it again inside the class lock, so
        // one thread computes the value. The context given on that first computing call decides
        // the result for the rest of the process.
        int i = navBarState;
        if (i != Integer.MIN_VALUE) {
            return i;
        }
        synchronized (DeviceInfo.class) {
            if (navBarState == Integer.MIN_VALUE) {
                String property = SystemPropertyReader.getProperty("ro.product.model", "unknown");
                boolean z = false;
                // Exact, case-sensitive matches on the model string, plus a Build.MANUFACTURER
                // check for two makers.
                if (property.equals("ZTE U950") || property.equals("ZTE U817") || property.equals("ZTE V955") || property.equals("GT-S5301L") || property.equals("LG-E425f") || property.equals("GT-S5303B") || property.equals("I-STYLE2.1") || property.equals("SCH-S738C") || property.equals("S120 LOIN") || property.equals("START 765") || property.equals("LG-E425j") || property.equals("Archos 50 Titanium") || property.equals("ZTE N880G") || property.equals("O+ 8.91") || property.equals("ZP330") || property.equals("Wise+") || property.equals("HUAWEI Y511-U30") || property.equals("Che1-L04") || property.equals("ASUS_T00I") || property.equals("Lenovo A319") || property.equals("Bird 72_wet_a_jb3") || property.equals("Sendtel Wise") || property.equals("cross92_3923") || property.equals("HTC X920e") || property.equals("ONE TOUCH 4033X") || property.equals("n625ab") || "OPPO".equals(Build.MANUFACTURER) || "Meizu".equals(Build.MANUFACTURER)) {
                    z = true;
                }
                // Listed devices always report a height of 0
                navBarState = z ? 0 : getNavBarHeight(context);
            }
        }
        return navBarState;
    }

    public static long getAvailableStorageMb() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long availableBlocksLong = statFs.getAvailableBlocksLong();
        long blockSizeLong = statFs.getBlockSizeLong();
        // Turns free bytes on the data partition into whole MB. For example, 1,000,000 free blocks
        // of 4096 bytes give 4,096,000,000 / 1024 / 1024 = 3906.
        return ((availableBlocksLong * blockSizeLong) / 1024)
                / 1024;
    }

    /**
     * Returns 0 only if reading SDK_INT throws.
     */
    public static int getSdkVersion() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Exception unused) {
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void setLightStatusBar(Activity activity) {
        // Runs only on API 23 or higher. The first child of the content view is set to fit system
        // windows before the status bar colour is changed.
        if (!activity.isFinishing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            if (viewGroup.getChildCount() > 0) {
                ViewGroup viewGroup2 = (ViewGroup) viewGroup.getChildAt(0);
                if (viewGroup2 != null) {
                    viewGroup2.setFitsSystemWindows(true);
                }
            }
            window.setStatusBarColor(-1);
            // ORs the new flag into the current visibility so flags that are already set stay on.
            decorView.setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | 8192);
        }
    }

    /**
     * Starts from the framework's config_showNavigationBar value, then lets the qemu.hw.mainkeys
     * property override it. "1" means no soft keys and "0" means soft keys; any other value, or a
     * reflection failure, keeps the resource value.
     */
    private static boolean hasSoftKeys(Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean z = identifier > 0 ? resources.getBoolean(identifier) : false;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            String str = (String) cls.getMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{"qemu.hw.mainkeys"});
            if ("1".equals(str)) {
                z = false;
            } else if ("0".equals(str)) {
                z = true;
            }
        } catch (Exception unused) {
        }
        return z;
    }

    /**
     * Checks vendor version properties in a fixed order and returns the first one that is not
     * "UNKNOWN". After those it tries ro.build.display.id for two name patterns, and then the
     * build fingerprint.
     */
    public static RomInfo getRomInfo() {
        String miuiVersion = SystemPropertyReader.getProperty("ro.miui.ui.version.name", "UNKNOWN");
        if (miuiVersion != null && !"UNKNOWN".equals(miuiVersion)) {
            return new RomInfo("MIUI", miuiVersion, (byte) 0);
        }
        String emuiVersion = SystemPropertyReader.getProperty("ro.build.version.emui", "UNKNOWN");
        if (emuiVersion != null && !"UNKNOWN".equals(emuiVersion)) {
            return new RomInfo("EMUI", emuiVersion, (byte) 0);
        }
        String oppoVersion = SystemPropertyReader.getProperty("ro.build.version.opporom", "UNKNOWN");
        if (oppoVersion != null && !"UNKNOWN".equals(oppoVersion)) {
            return new RomInfo("OPPO", oppoVersion, (byte) 0);
        }
        String yunosVersion = SystemPropertyReader.getProperty("ro.yunos.version", "UNKNOWN");
        if (yunosVersion != null && !"UNKNOWN".equals(yunosVersion)) {
            return new RomInfo("YunOS", yunosVersion, (byte) 0);
        }
        String vivoVersion = SystemPropertyReader.getProperty("ro.vivo.os.build.display.id", "UNKNOWN");
        if (vivoVersion != null && !"UNKNOWN".equals(vivoVersion)) {
            return new RomInfo("VIVO", vivoVersion, (byte) 0);
        }
        String letvVersion = SystemPropertyReader.getProperty("ro.letv.release.version", "UNKNOWN");
        if (letvVersion != null && !"UNKNOWN".equals(letvVersion)) {
            return new RomInfo("letv", letvVersion, (byte) 0);
        }
        String coolpadVersion = SystemPropertyReader.getProperty("ro.coolpad.ui.theme", "UNKNOWN");
        if (coolpadVersion != null && !"UNKNOWN".equals(coolpadVersion)) {
            return new RomInfo("Coolpad", coolpadVersion, (byte) 0);
        }
        String nubiaVersion = SystemPropertyReader.getProperty("ro.build.nubia.rom.code", "UNKNOWN");
        if (nubiaVersion != null && !"UNKNOWN".equals(nubiaVersion)) {
            return new RomInfo("nubia", nubiaVersion, (byte) 0);
        }
        String displayId = SystemPropertyReader.getProperty("ro.build.display.id", "UNKNOWN");
        if (displayId != null && !"UNKNOWN".equals(displayId)) {
            // Lower-cased only for matching; the returned version keeps its original case.
            String lowerCase = displayId.toLowerCase();
            if (lowerCase.contains("amigo")) {
                return new RomInfo("GiONEE", displayId, (byte) 0);
            }
            if (lowerCase.contains("flyme")) {
                return new RomInfo("Flyme", displayId, (byte) 0);
            }
        }
        String str = "";
        try {
            str = Build.FINGERPRINT.toLowerCase();
            if (str.contains("flyme")) {
                // The version here is the display id, which may be "UNKNOWN".
                return new RomInfo("FLYME", displayId, (byte) 0);
            }
        } catch (Exception unused) {
        }
        if (!str.isEmpty()) {
            // Otherwise the name is the fingerprint text before the first slash: "acme/device/..."
            // gives the name "acme", with ro.build.version.incremental as the version. A
            // fingerprint with no slash, or an empty one, gives the display id with an empty
            // version.
            int indexOf = str.indexOf("/");
            if (indexOf == -1) {
                return new RomInfo(displayId, "", (byte) 0);
            }
            return new RomInfo(str.substring(0, indexOf), SystemPropertyReader.getProperty("ro.build.version.incremental", "UNKNOWN"), (byte) 0);
        }
        return new RomInfo(displayId, "", (byte) 0);
    }

    public static boolean isPortrait(Context context) {
        // 1 is Configuration.ORIENTATION_PORTRAIT.
        return context.getResources().getConfiguration().orientation == 1;
    }
}
