package com.weldeza.sports.ads;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import net.vallara.common.preference.PreferenceProvider;

/**
 * Base type for a key-value store over one preferences file. Each plain accessor has an
 * InterProcess twin that reads and writes through the preference provider.
 */
public abstract class BasePreferences {

    private static boolean useProviderImpl = true;

    static boolean debugWarnings = true;

    public static BasePreferences getInstance(Context c) {
        // useProviderImpl is private and never reassigned, so this always returns the shared
        // ProviderPreferences instance.
        return useProviderImpl ? ProviderPreferences.getInstance(c) : CachedPreferences.getInstance(c);
    }

    /**
     * @param c    parent context
     * @param name file name
     * @return a store backed by the named preferences file
     */
    public static BasePreferences getNamedInstance(Context c, String name) {
        // Every call builds a new store for the named file; unlike getInstance, nothing is cached.
        return useProviderImpl ? ProviderPreferences.getNamedInstance(c, name) : CachedPreferences.create(c, name);
    }

    /**
     * @param c       context
     * @param cobaser ContentObserver
     */
    public static void unregisterObserver(Context c, ContentObserver cobaser) {
        // Any exception from the resolver is swallowed, so callers can unregister unconditionally
        // during teardown.
        try {
            c.getContentResolver().unregisterContentObserver(cobaser);
        } catch (Exception e) {

        }

    }

    /**
     * @param c        context
     * @param observer ContentObserver
     * @param fileName SharedPreferences filename
     * @param key      the SharedPreferences key to bind with
     */
    public static void registerObserver(Context c, ContentObserver observer, String fileName, String key) {
        // Binds the observer to "<authority>/<fileName>/<key>". For file "prefs" and key "steps",
        // the path ends in "/prefs/steps". notifyForDescendants is false, so only that exact URI
        // notifies it.
        c.getContentResolver().registerContentObserver(Uri.parse(getAuthorityUri(c).toString() + "/" + fileName + "/" + key), false, observer);
    }

    private static Uri authorityUri;

    protected static Uri getAuthorityUri(final Context c) {

        // Resolved from the first context passed and reused for the rest of the process. Contexts
        // passed later are not consulted.
        if (null == authorityUri) {
            authorityUri = PreferenceProvider.getProviderUri(c);
        }
        return authorityUri;
    }

    /** Notes a store used against its file's rule (process-local vs provider); only logged. */
    protected static void reportUsage(String fileName, boolean interProcess, String message) {
        Logger.w("PreferenceStore", fileName + (interProcess ? " (inter-process): " : ": ") + message);
    }

    // The *Or getters and persist* setters are the inter-process twins under the names their
    // callers use, so a write reaches observers registered with registerObserver.
    public final int getIntOr(String key, int defaultValue) {
        return getIntInterProcess(key, defaultValue);
    }

    public final boolean getBooleanOr(String key, boolean defaultValue) {
        return getBooleanInterProcess(key, defaultValue);
    }

    // The one-argument form asks whether the key has been stored at all, whatever its type: its
    // callers test a count stored with putInt, or a flag that is drawn once.
    public final boolean getBoolean(String key) {
        return contains(key);
    }

    public final String getStringOr(String key, String defaultValue) {
        return getStringInterProcess(key, defaultValue);
    }

    public final void persistInt(String key, int value) {
        putIntInterProcess(key, value);
    }

    public final void persistString(String key, String value) {
        putStringInterProcess(key, value);
    }

    public final void persistBoolean(String key, boolean value) {
        putBooleanInterProcess(key, value);
    }

    public final void putBooleanNow(String key, boolean value) {
        putBooleanInterProcess(key, value);
    }

    public abstract void clear();

    public abstract boolean contains(final String key);

    public abstract void putInt(final String key, final int value);

    public abstract void putLong(final String key, final long value);

    public abstract void putFloat(final String key, final float value);

    public abstract void putString(final String key, final String value);

    public abstract void putBoolean(final String key, final boolean value);

    public abstract int getInt(final String key, final int defaultValue);

    public abstract long getLong(final String key, final long defaultValue);

    /**
     * There is no default parameter here. In ProviderPreferences a missing key reads as 0.0f.
     */
    public abstract float getFloat(final String key);

    public abstract String getString(final String key, final String defaultValue);

    public abstract boolean getBoolean(final String key, final boolean defaultValue);

    public abstract void remove(final String key);

    /**
     * The XXXInterProcess() variants read and write through the preference provider.
     */

    public abstract int getIntInterProcess(final String key, final int defaultValue);

    public abstract long getLongInterProcess(final String key, final long defaultValue);

    public abstract float getFloatInterProcess(final String key);

    public abstract String getStringInterProcess(final String key, final String defaultValue);

    public abstract boolean getBooleanInterProcess(final String key, final boolean defaultValue);

    public abstract void putIntInterProcess(final String key, final int value);

    public abstract void putLongInterProcess(final String key, final long value);

    public abstract void putFloatInterProcess(final String key, final float value);

    public abstract void putStringInterProcess(final String key, final String value);

    public abstract void putBooleanInterProcess(final String key, final boolean value);

    public abstract boolean containsInterProcess(final String key);

}
