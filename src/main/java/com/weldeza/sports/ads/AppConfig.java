/*
 * Holds process-wide build identity and app settings as mutable static fields that other code
 * reads and fills in.
 */
package com.weldeza.sports.ads;

public final class AppConfig {
    public static String buildId;
    /**
     * PushTokenUploader refuses to upload unless this equals 863.
     */
    public static int configCode = 0;
    public static int configVersion = 1;
    public static boolean debugEnabled;
    public static String appKey = "";
    public static String serverUrl = "";

    // The build's identity, filled in by the application at start.
    public static boolean DEBUG;
    public static String APPLICATION_ID;
    public static String BUILD_TYPE;
    public static String FLAVOR;
    public static int VERSION_CODE;
    public static String VERSION_NAME;
    public static String LIB_REVISION;
    public static String BUILD_TIME;
    public static String APP_REVISION;
    public static int BUILD_ID;
    public static String COMMIT_ID;

    static {
        // The fields set here are declared below without initializers, so these values are not
        // reset by the later declarations in static initialization order.
        channel = "";
        buildId = "";
        hostName = "";
        productName = "";
        region = "";
        sdkVersion = "1.0.0";
    }

    public static String channel;
    public static String hostName;
    public static String productName;
    public static String region;
    public static String sdkVersion;
}
