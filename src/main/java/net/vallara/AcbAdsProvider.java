/*
 * Counts live in a private preferences file next to the day stamp they belong to, so a count
 * resets when the stamp changes. Caps come from the ad config. The static helpers use AppState's
 * context, while call() is reached through a ContentResolver at the URI from getProviderUri.
 */
package net.vallara;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldeza.sports.ads.AdConfigManager;
import com.weldeza.sports.ads.AppState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The ad SDK's shared state: today's ad show and click counts with their daily caps (isClickCapReached,
 * isShowCapReached, countShow, countClick), the customer user id, and the IAB
 * GDPR preference written through call(). A cap of 0 or less means none.
 */
public final class AcbAdsProvider extends ContentProvider {
    private static final String PREFS = "acb_ads_provider";

    public static Uri getProviderUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".acbads.provider");
    }

    private static SharedPreferences prefs() {
        return AppState.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * An eight-digit year, month and day stamp in the device's time zone; Locale.US keeps the
     * digits ASCII in any user locale.
     */
    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static int todayCount(String key) {
        SharedPreferences p = prefs();
        // A count saved under another day's stamp, or with no stamp, reads as 0, so counts reset
        // at local midnight with no cleanup pass.
        return today().equals(p.getString(key + "_day", "")) ? p.getInt(key, 0) : 0;
    }

    /**
     * synchronized so two increments in this process cannot read the same count and both store
     * that count plus one.
     */
    private static synchronized void addToday(String key) {
        int count = todayCount(key) + 1;
        // Stores the stamp with the count: after two shows today, shows is 2, and the first show
        // on a new day stores 1.
        prefs().edit().putString(key + "_day", today()).putInt(key, count).apply();
    }

    private static boolean capped(String key, String capName) {
        // Reads app/adLimit/capName with default 0, so no config means no cap; with a cap of 3, a
        // count of 3 gives true.
        int cap = AdConfigManager.getIntConfig(0, "app", "adLimit", capName);
        return cap > 0 && todayCount(key) >= cap;
    }

    /**
     * True once today's clicks reach the daily click cap.
     */
    public static boolean isClickCapReached() {
        return capped("clicks", "dailyClickCap");
    }

    /**
     * True once today's shows reach the daily show cap.
     */
    public static boolean isShowCapReached() {
        return capped("shows", "dailyShowCap");
    }

    public static void countShow() {
        addToday("shows");
    }

    public static void countClick() {
        addToday("clicks");
    }

    public static void setCustomerUserId(String userId) {
        prefs().edit().putString("customer_user_id", userId).apply();
    }

    public static String getCustomerUserId() {
        return prefs().getString("customer_user_id", "");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Needs this exact method name and non-null extras; anything else returns null.
        if (TextUtils.equals(method, "METHOD_WRITE_IAB_GDPR_PREFERENCE") && extras != null && getContext() != null) {
            // Writes into the preferences file named after the package plus _preferences; a
            // missing isGdprUser reads false and stores "0".
            getContext().getSharedPreferences(getContext().getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                    .putString("IABConsent_SubjectToGDPR", extras.getBoolean("isGdprUser") ? "1" : "0")
                    .putBoolean("IABConsent_Granted", extras.getBoolean("isGdprConsentGranted"))
                    .apply();
            // An empty Bundle tells the caller the write happened.
            return new Bundle();
        }
        return null;
    }

    /**
     * Only call() does work; the data methods return null or 0.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
