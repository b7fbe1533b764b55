package com.weldeza.sports.ads;

public final class AppConfig {
    public static String buildId;
    public static int configCode = 0;
    public static int configVersion = 1;
    public static boolean debugEnabled;
    public static String appKey = "";
    public static String serverUrl = "";

    static {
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
