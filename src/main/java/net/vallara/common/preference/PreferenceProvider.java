/*
 * Lets other processes read and write any named SharedPreferences file of this app through call.
 * Reads return at once with the stored value or the caller's default. Writes are applied
 * asynchronously and then notify observers on a URI built from the file and the key.
 */
package net.vallara.common.preference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Serves the preference stores' inter-process calls: each call names a preferences file
 * (EXTRA_FILE_NAME), a key (EXTRA_KEY) and for puts a value (EXTRA_VALUE). Reads answer under
 * EXTRA_VALUE, contains under the key itself. A change notifies "<authority>/<file>/<key>".
 */
public class PreferenceProvider extends ContentProvider {

    /** The provider's authority uri for the given context's package. */
    public static Uri getProviderUri(Context context) {
        // The authority is the package name followed by the provider's full class name.
        return Uri.parse("content://" + context.getPackageName() + ".net.vallara.common.preference.PreferenceProvider");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Without extras there is no file or key, so the call answers null.
        if (extras == null) {
            return null;
        }
        String file = extras.getString("EXTRA_FILE_NAME");
        String key = extras.getString("EXTRA_KEY");
        // Opens the named file in private mode on every call; the framework caches the instance,
        // so repeated calls reuse one object.
        SharedPreferences prefs = getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
        Bundle result = new Bundle();
        // Method names containing _STABLE are handled like the plain ones: METHOD_GET_INT_STABLE
        // becomes METHOD_GET_INT.
        switch (method.replace("_STABLE", "")) {
            case "METHOD_GET_INT":
                // The default comes in the same extras and is 0 if the caller sent none; a stored
                // value of another type makes getInt throw ClassCastException.
                result.putInt("EXTRA_VALUE", prefs.getInt(key, extras.getInt("EXTRA_DEFAULT_VALUE")));
                // Reads return here, so they skip the change notification below.
                return result;
            case "METHOD_GET_LONG":
                result.putLong("EXTRA_VALUE", prefs.getLong(key, extras.getLong("EXTRA_DEFAULT_VALUE")));
                return result;
            case "METHOD_GET_FLOAT":
                result.putFloat("EXTRA_VALUE", prefs.getFloat(key, extras.getFloat("EXTRA_DEFAULT_VALUE")));
                return result;
            case "METHOD_GET_STRING":
                result.putString("EXTRA_VALUE", prefs.getString(key, extras.getString("EXTRA_DEFAULT_VALUE")));
                return result;
            case "METHOD_GET_BOOLEAN":
                result.putBoolean("EXTRA_VALUE", prefs.getBoolean(key, extras.getBoolean("EXTRA_DEFAULT_VALUE")));
                return result;
            case "METHOD_CONTAINS":
                // The answer is stored under the key itself, not under EXTRA_VALUE.
                result.putBoolean(key, prefs.contains(key));
                return result;
            case "METHOD_PUT_INT":
                // apply writes to disk in the background, while the next read sees the new value
                // at once.
                prefs.edit().putInt(key, extras.getInt("EXTRA_VALUE")).apply();
                break;
            case "METHOD_PUT_LONG":
                prefs.edit().putLong(key, extras.getLong("EXTRA_VALUE")).apply();
                break;
            case "METHOD_PUT_FLOAT":
                prefs.edit().putFloat(key, extras.getFloat("EXTRA_VALUE")).apply();
                break;
            case "METHOD_PUT_STRING":
                prefs.edit().putString(key, extras.getString("EXTRA_VALUE")).apply();
                break;
            case "METHOD_PUT_BOOLEAN":
                prefs.edit().putBoolean(key, extras.getBoolean("EXTRA_VALUE")).apply();
                break;
            case "METHOD_REMOVE":
                prefs.edit().remove(key).apply();
                break;
            case "METHOD_CLEAR":
                // Clear ignores the key, but a key sent with it still ends up in the notified URI.
                prefs.edit().clear().apply();
                break;
            default:
                // Unknown methods return null and notify nobody.
                return null;
        }
        Uri changed = getProviderUri(getContext()).buildUpon().appendPath(file).build();
        // Observers registered on the file URI with descendants enabled also see these key-level
        // changes.
        getContext().getContentResolver().notifyChange(key != null ? changed.buildUpon().appendPath(key).build() : changed, null);
        return result;
    }

    /**
     * The cursor and row methods are not used; every operation goes through call.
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
