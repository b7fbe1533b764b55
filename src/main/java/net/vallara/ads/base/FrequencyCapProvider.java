/*
 * Keeps, per vendor name, the times of recent loads in memory and answers each call with a
 * sliding-window check. call takes the AdapterConfig out of the Bundle and hands its name, cap and
 * window to canLoadAndRecord with the current clock. The times are held only in this provider
 * instance and are never saved.
 */
package net.vallara.ads.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.weldeza.sports.ads.AdapterConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Frequency caps of the ad vendors, shared by all processes. "canLoadAdAndRecordLoadingAd" answers
 * CanLoadAd: a vendor may start at most frequencyCap loads in any frequencyTime seconds; the load
 * is recorded when allowed. A cap of 0 or less means no cap.
 */
public final class FrequencyCapProvider extends ContentProvider {
    /**
     * Vendor name to load times in milliseconds, oldest first because times are only appended.
     */
    private final Map<String, List<Long>> loadTimes = new HashMap<>();

    /**
     * The provider's URI as text.
     */
    public static String getProviderUriString(Context context) {
        return "content://" + context.getPackageName() + ".frequencycap.provider";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method, or missing extras, gives null instead of a Bundle.
        if (!"canLoadAdAndRecordLoadingAd".equals(method) || extras == null) {
            return null;
        }
        AdapterConfig config = (AdapterConfig) extras.getSerializable("adapterconfig");
        Bundle result = new Bundle();
        // A missing config answers false.
        result.putBoolean("CanLoadAd", config != null && canLoadAndRecord(config.name, config.getFrequencyCap(),
                config.getFrequencyTime(), System.currentTimeMillis()));
        return result;
    }

    /**
     * synchronized because several calls may reach the provider at once and share loadTimes.
     */
    synchronized boolean canLoadAndRecord(String vendor, int cap, int windowSeconds, long now) {
        List<Long> times = loadTimes.get(vendor);
        if (times == null) {
            times = new ArrayList<>();
            loadTimes.put(vendor, times);
        }
        for (Iterator<Long> it = times.iterator(); it.hasNext(); ) {
            // Drops times at least a window old; the 1000L keeps the product a long. With a
            // 60-second window at now=100000, a load at 40000 is dropped and one at 40001 kept.
            if (now - it.next() >= windowSeconds * 1000L) {
                it.remove();
            }
        }
        // With a cap of 2 and two loads still in the window, the answer is false and nothing is
        // recorded, so a denied attempt does not count.
        if (cap > 0 && times.size() >= cap) {
            return false;
        }
        times.add(now);
        return true;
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
