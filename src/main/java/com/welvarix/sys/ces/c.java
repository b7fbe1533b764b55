/*
 * Builds two hex strings. a() hashes the first signing certificate of the app's own package with
 * SHA-1 and upper-cases the hex, returning a fixed string on any failure. a(prefix) joins the
 * prefix, b.a().b(), b.a().c() and the time in seconds as "prefix_B_C_T", passes its bytes to
 * a.meta with 601 and hex-encodes the returned bytes.
 */
package com.welvarix.sys.ces;

import com.tormerio.app.framework.HSApplication;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.weldeza.sports.ads.HexUtils;

import java.security.MessageDigest;
import java.util.Calendar;

public final class c {
    public static String a() {
        try {
            Context context = null;
            // Uses the context held by b.a().b_10 when it is set and falls back to the application
            // context otherwise.
            if (b.a().b_10 != null) {
                context = b.a().b_10;
            } else {
                context = HSApplication.getContext().getApplicationContext();
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first entry of the signatures array is hashed.
            byte[] signaturesBytes = packageInfo.signatures[0].toByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            byte[] digestBytes = messageDigest.digest(signaturesBytes);
            String signature = HexUtils.toHex(digestBytes);
            return signature.toUpperCase();
        } catch (Throwable e) {
            return "0000000000000000000000000000000000000000";
        }
    }

    public static String a(String prefix) {
        String result = "";
        // Seconds since the epoch, truncated to an int.
        int timestamp = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        String bValue = b.a().b();
        String cValue = b.a().c();
        String input = prefix + "_" + bValue + "_" + cValue + "_" + timestamp;
        try {
            byte[] key = (byte[]) a.meta(601, null, input.getBytes());
            result = HexUtils.toHex(key);
        } catch (Throwable e) {
        }
        // Stays empty if the call, the cast or the hex step throws.
        return result;
    }
}
