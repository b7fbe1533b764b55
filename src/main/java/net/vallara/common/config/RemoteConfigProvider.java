/*
 * Loads config.plist from the assets once, on the first call, and answers typed lookups by walking
 * a key path through its nested maps. call resolves the path with find, then picks the reply type
 * by method name. It falls back to the caller's default when the value it found has the wrong
 * type.
 */
package net.vallara.common.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.weldeza.sports.ads.PlistLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the app's configuration, assets/config.plist, to RemoteConfig through call(). Each call
 * carries a key path (EXTRA_KEY_PATH) and, for the opt methods, a default (EXTRA_DEFAULT_VALUE);
 * the reply holds EXTRA_VALUE_RESULT.
 */
public class RemoteConfigProvider extends ContentProvider {
    static final String CONFIG_FILE = "config.plist";
    /**
     * The cached parsed plist; null until the first getConfig, never null after it.
     */
    private Map<String, ?> config;

    public static Uri getProviderUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".config");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Synchronized so that concurrent binder calls parse the file only once; a failed load is
     * cached as an empty map and is not retried.
     */
    private synchronized Map<String, ?> getConfig() {
        if (config == null) {
            config = PlistLoader.loadFromAssets(getContext().getAssets(), CONFIG_FILE);
            if (config == null) {
                config = new HashMap<>();
            }
        }
        return config;
    }

    /** The value at the key path, or null when a step is missing or not a dictionary. */
    Object find(String[] keyPath) {
        // Starts at the root map; each key descends one level.
        Object node = getConfig();
        if (keyPath == null) {
            return null;
        }
        for (String key : keyPath) {
            // Stops when a step's parent is a leaf or missing; for example, path ["a","b"] with a
            // = 5 yields null.
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        // An empty path returns the whole root map.
        return node;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Without extras there is no key path or default, so the call answers null.
        if (extras == null) {
            return null;
        }
        Object value = find(extras.getStringArray("EXTRA_KEY_PATH"));
        Bundle result = new Bundle();
        switch (method) {
            case "METHOD_OPT_INTEGER":
                // Any Number is narrowed, so 3.9 in the plist becomes 3; a missing or non-number
                // value uses the caller's default, which is 0 if none was sent.
                result.putInt("EXTRA_VALUE_RESULT", value instanceof Number ? ((Number) value).intValue() : extras.getInt("EXTRA_DEFAULT_VALUE"));
                break;
            case "METHOD_OPT_FLOAT":
                result.putFloat("EXTRA_VALUE_RESULT", value instanceof Number ? ((Number) value).floatValue() : extras.getFloat("EXTRA_DEFAULT_VALUE"));
                break;
            case "METHOD_OPT_BOOLEAN":
            // The OPT and GET variants behave the same way: the default applies when the value is
            // absent or is not a Boolean.
            case "METHOD_GET_BOOLEAN":
                result.putBoolean("EXTRA_VALUE_RESULT", value instanceof Boolean ? (Boolean) value : extras.getBoolean("EXTRA_DEFAULT_VALUE"));
                break;
            case "METHOD_OPT_STRING":
            case "METHOD_GET_STRING":
                // Scalars are turned into text, so the number 2 becomes "2"; a map, a list or a
                // missing value falls back to the default.
                result.putString("EXTRA_VALUE_RESULT", value != null && !(value instanceof Map) && !(value instanceof List) ? String.valueOf(value) : extras.getString("EXTRA_DEFAULT_VALUE"));
                break;
            case "METHOD_GET_LIST":
                // There is no default for lists; a missing or non-list value leaves
                // EXTRA_VALUE_RESULT unset in the returned Bundle.
                if (value instanceof List) {
                    // Copied into an ArrayList, which is Serializable whatever List type the plist
                    // loader returned.
                    result.putSerializable("EXTRA_VALUE_RESULT", new ArrayList<>((List<?>) value));
                }
                break;
            default:
                // Unknown methods get null rather than an empty Bundle.
                return null;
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
