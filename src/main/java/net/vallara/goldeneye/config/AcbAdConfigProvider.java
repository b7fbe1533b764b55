/*
 * Keeps each config file's ad config and placement in this provider's memory, keyed by file name,
 * and hands them out over call. The first METHOD_INIT for a file creates one RemoteConfigFetcher,
 * whose change listener swaps in the fetched map. Later inits reload the map but reuse that
 * fetcher. All call work runs under the provider's lock, which the listener also takes before it
 * writes.
 */
package net.vallara.goldeneye.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.weldeza.sports.ads.ConfigStore;
import com.weldeza.sports.ads.RemoteConfigFetcher;
import com.weldeza.sports.ads.RemoteFileInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the ad config of each config file for all processes. METHOD_INIT loads the file (the
 * local copy, else the bundled raw resource) and starts its RemoteConfigFetcher, METHOD_GET_CONFIG_MAP
 * returns it, METHOD_UPDATE_PLACEMENT records the placements and METHOD_FETCH_REMOTE has the fetcher
 * ask the config server again. Every change, a fetched config too, is signalled on the provider URI.
 */
public final class AcbAdConfigProvider extends ContentProvider {
    /**
     * The latest config map for each file name; every write stores a fresh HashMap copy.
     */
    private final Map<String, HashMap<String, Object>> configs = new HashMap<>();
    /**
     * The placement string for each file name, set by METHOD_INIT and METHOD_UPDATE_PLACEMENT.
     */
    private final Map<String, String> placements = new HashMap<>();
    /**
     * At most one fetcher per file name, created on the first METHOD_INIT.
     */
    private final Map<String, RemoteConfigFetcher> fetchers = new HashMap<>();

    /**
     * The provider's URI.
     */
    public static Uri getProviderUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".goldeneye.config");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        // getContext is null before the provider is attached; either case answers null rather than
        // an empty Bundle.
        if (extras == null || getContext() == null) {
            return null;
        }
        String fileName = extras.getString("EXTRA_CONFIG_FILE_NAME");
        Bundle result = new Bundle();
        switch (method) {
            case "METHOD_INIT": {
                Map<String, ?> loaded = ConfigStore.loadConfig(getContext(), fileName, extras.getInt("EXTRA_AD_CONFIG"),
                        extras.getString("EXTRA_SDK_VERSION"), RemoteFileInfo.load(getContext(), fileName));
                // A null result from the loader becomes an empty map, and a non-null one is
                // copied, so later changes to the loader's map do not reach it.
                configs.put(fileName, loaded == null ? new HashMap<String, Object>() : new HashMap<String, Object>(loaded));
                placements.put(fileName, extras.getString("EXTRA_AD_PLACEMENT"));
                // Observers are told of the reload even when the map's contents did not change.
                getContext().getContentResolver().notifyChange(getProviderUri(getContext()), null);
                // A second init for the same file keeps the first fetcher, with the base URL, ids
                // and placement it was built with.
                if (!fetchers.containsKey(fileName)) {
                    final RemoteConfigFetcher fetcher = new RemoteConfigFetcher(getContext(), extras.getInt("EXTRA_AD_CONFIG"), fileName,
                            extras.getString("EXTRA_BASE_URL"), extras.getInt("EXTRA_GOLDENEYE_ID"), extras.getInt("EXTRA_CAPACITY_ID"),
                            extras.getString("EXTRA_SDK_VERSION"), extras.getString("EXTRA_AD_PLACEMENT"));
                    // The listener writes under the same provider lock as call, then notifies
                    // after leaving it.
                    fetcher.changeListener = new RemoteConfigFetcher.ChangeListener() {
                        @Override
                        public void onConfigChanged() {
                            synchronized (AcbAdConfigProvider.this) {
                                configs.put(fetcher.configName, new HashMap<String, Object>(fetcher.config));
                            }
                            getContext().getContentResolver().notifyChange(getProviderUri(getContext()), null);
                        }
                    };
                    fetchers.put(fileName, fetcher);
                }
                break;
            }
            case "METHOD_FETCH_REMOTE":
                // A fetch before any init for the file is ignored, since no fetcher exists yet.
                if (fetchers.containsKey(fileName)) {
                    // EXTRA_FORCE_REQUEST is false when absent.
                    fetchers.get(fileName).fetchRemoteConfig(extras.getBoolean("EXTRA_FORCE_REQUEST"));
                }
                break;
            case "METHOD_GET_CONFIG_MAP": {
                HashMap<String, Object> config = configs.get(fileName);
                // An unknown file name gets an empty map rather than null.
                result.putSerializable("EXTRA_VALUE_RESULT", config == null ? new HashMap<String, Object>() : config);
                break;
            }
            case "METHOD_UPDATE_PLACEMENT":
                placements.put(fileName, extras.getString("EXTRA_PLACEMENT"));
                break;
            // Unknown methods still return the empty Bundle.
            default:
                break;
        }
        return result;
    }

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
