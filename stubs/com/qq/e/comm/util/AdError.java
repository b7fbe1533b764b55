// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), which can't be had here: each load fills with
// one plain placeholder ad (adstandin.StandInAds); "no fill" comes only when a test asks for it.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }

    /** The error every stand-in load reports. */
    public static AdError noFill() { return new AdError(5004, "no fill"); }

    /** True when a test asked the stand-ins for no fill (adstandin.StandInAds.setNoFill). */
    public static boolean noFillAsked() { return adstandin.StandInAds.noFill(); }

    /** Runs a load's answer on the main thread. */
    public static void post(Runnable callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(callback);
    }
}
