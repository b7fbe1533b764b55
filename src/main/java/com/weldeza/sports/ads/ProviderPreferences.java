/*
 * Keeps key-value settings in a SharedPreferences file and either reads and writes that file
 * directly or sends each operation to the preference provider at the base class's cached authority
 * URI. Every public accessor picks its route from the static debugWarnings flag and from whether
 * fileName equals the package name plus "_preferences". With the flag on, the default file goes
 * through the provider, and other files go to the local SharedPreferences after a logged note.
 * With the flag off, every call stays local. The InterProcess methods pack the file name, key and
 * value or default into a Bundle and name one provider method per type and operation.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tormerio.app.framework.HSApplication;

/**
 * Every override is final, so the routing below is the only routing a caller gets, whether it
 * arrives through the plain methods or through the *Or and persist* wrappers in BasePreferences.
 */
public class ProviderPreferences extends BasePreferences {

    /**
     * getDefault and getInstance share this field, so whichever runs first creates the store, and
     * the context given to any later call is ignored.
     */
    private static ProviderPreferences instance;

    private static final String TAG = ProviderPreferences.class.getSimpleName();

    /**
     * Creates the shared store from HSApplication.getContext() on first use. The second null check
     * inside the lock stops a thread that waited on the lock from replacing the instance another
     * thread has just made.
     */
    public static BasePreferences getDefault() {
        if (null == instance) {
            synchronized (ProviderPreferences.class) {
                if (null == instance) {
                    instance = new ProviderPreferences(HSApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Uses the same lazy creation as getDefault, but from the caller's context. Once the instance
     * exists, c is not read at all.
     */
    public static BasePreferences getInstance(Context c) {
        if (null == instance) {
            synchronized (ProviderPreferences.class) {
                if (null == instance) {
                    instance = new ProviderPreferences(c);
                }
            }
        }
        return instance;
    }

    /**
     * Not cached: each call builds a new object over the named file, so two calls with the same
     * name give two stores backed by one file.
     */
    public static ProviderPreferences getNamedInstance(Context c, String name) {
        return new ProviderPreferences(c, name);
    }

    /**
     * Compared as a string against packageName + "_preferences" on each routed call, so a named
     * store given exactly that name is routed like the default one.
     */
    private String fileName;
    private String packageName;
    /**
     * Holds the application context rather than c, so a long-lived store does not keep an activity
     * alive. It is also the context handed to getAuthorityUri and to every provider call.
     */
    private Context appContext;
    private SharedPreferences sharedPreferences;

    private ProviderPreferences(Context c) {
        // Example: a package named a.b gives the file name "a.b_preferences", which is the name
        // the routing checks treat as the default file.
        fileName = c.getPackageName() + "_preferences";
        packageName = c.getPackageName();
        appContext = c.getApplicationContext();
        // Opened eagerly even though, while debugWarnings is on, calls for the default file go to
        // the provider and never read this handle.
        sharedPreferences = c.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private ProviderPreferences(Context c, String name) {
        fileName = name;
        packageName = c.getPackageName();
        appContext = c.getApplicationContext();
        sharedPreferences = c.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }


    /**
     * With warnings on, the default file is cleared by METHOD_CLEAR_STABLE, which is sent only the
     * file name, and a named file is cleared locally after a logged note. With warnings off,
     * clearLocal runs.
     */
    @Override
    public final void clear() {
        if (debugWarnings) {
            if (this.fileName.equals(this.packageName + "_preferences")) {//If it is the default one
                if (!debugWarnings) {
                    clearLocal();
                } else {
                    reportUsage(this.fileName, true, "should use clear() instead");
                    Bundle args = new Bundle();
                    args.putString("EXTRA_FILE_NAME", this.fileName);
                    // The reply is not read, so nothing here confirms that the clear took effect.
                    ProviderCaller.callProvider(this.appContext, getAuthorityUri(this.appContext), "METHOD_CLEAR_STABLE", args);
                }
            } else {
                reportUsage(this.fileName, false, "should use clearInterProcess() instead");
                clearLocal();
            }
        } else {
            clearLocal();
        }
    }


    /**
     * Example with warnings on: getInt("count", 5) on the default file becomes
     * getIntInterProcess("count", 5). On a named file it logs a note and returns the local value,
     * or 5 if the key is absent.
     */
    @Override
    public final int getInt(String key, int defaultValue) {
        if (debugWarnings) {
            if (this.fileName.equals(this.packageName + "_preferences")) {//If it is the default one
                return getIntInterProcess(key, defaultValue);
            } else {
                reportUsage(this.fileName, false, "should use getIntInterProcess() instead");
                return getIntLocal(key, defaultValue);
            }
        } else {
            return getIntLocal(key, defaultValue);
        }
    }

    /**
     * Routed the same way as getInt, with a long default.
     */
    @Override
    public final long getLong(String key, long defaultValue) {
        if (debugWarnings) {
            if (this.fileName.equals(this.packageName + "_preferences")) {//If it is the default one
                return getLongInterProcess(key, defaultValue);
            } else {
                reportUsage(this.fileName, false, "should use getLongInterProcess() instead");
                return getLongLocal(key, defaultValue);
            }
        } else {
            return getLongLocal(key, defaultValue);
        }
    }

    /**
     * A null defaultValue passes through unchanged, so an absent key yields null on either route.
     */
    @Override
    public final String getString(String key, String defaultValue) {
        if (debugWarnings) {
            if (this.fileName.equals(this.packageName + "_preferences")) {//If it is the default one
                return getStringInterProcess(key, defaultValue);
            } else {
                reportUsage(this.fileName, false, "should use getStringInterProcess() instead");
                return getStringLocal(key, defaultValue);
            }
        } else {
            return getStringLocal(key, defaultValue);
        }
    }

    /**
     * Routed like getInt. BasePreferences.getBooleanOr skips this check and always calls
     * getBooleanInterProcess.
     */
    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        if (debugWarnings) {
            if (this.fileName.equals(this.packageName + "_preferences")) {//If it is the default one
                return getBooleanInterProcess(key, defaultValue);
            } else {
                reportUsage(this.fileName, false, "should use getBooleanInterProcess() instead");
                return getBooleanLocal(key, defaultValue);
            }
        } else {
            return getBooleanLocal(key, defaultValue);
        }
    }

    /**
     * With warnings off, the value is read from the local file and the provider is never
     * contacted. Otherwise reportUsage logs on every call, including calls reached through getInt
     * or getIntOr, and the provider is asked through METHOD_GET_INT_STABLE.
     */
    @Override
    public final int getIntInterProcess(String key, int defaultValue) {
        if (!debugWarnings) {
            return getIntLocal(key, defaultValue);
        } else {
            reportUsage(this.fileName, true, "should use getInt() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", this.fileName);
            args.putString("EXTRA_KEY", key);
            args.putInt("EXTRA_DEFAULT_VALUE", defaultValue);
            Bundle result = ProviderCaller.callProvider(this.appContext, getAuthorityUri(this.appContext), "METHOD_GET_INT_STABLE", args);
            // A null reply returns defaultValue, and a reply without EXTRA_VALUE falls back
            // through Bundle.getInt's default argument. The caller's default comes back in both
            // cases.
            if (null == result) {
                return defaultValue;
            } else {
                return result.getInt("EXTRA_VALUE", defaultValue);
            }
        }
    }

    /**
     * Same request shape as getIntInterProcess, with the default sent as a long.
     */
    @Override
    public final long getLongInterProcess(String key, long defaultValue) {
        if (!debugWarnings) {
            return getLongLocal(key, defaultValue);
        } else {
            reportUsage(this.fileName, true, "should use getLong() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", this.fileName);
            args.putString("EXTRA_KEY", key);
            args.putLong("EXTRA_DEFAULT_VALUE", defaultValue);
            Bundle result = ProviderCaller.callProvider(this.appContext, getAuthorityUri(this.appContext), "METHOD_GET_LONG_STABLE", args);
            if (null == result) {
                return defaultValue;
            } else {
                return result.getLong("EXTRA_VALUE", defaultValue);
            }
        }
    }

    /**
     * The default is sent as EXTRA_DEFAULT_VALUE and also used as the local fallback, so a
     * provider reply lacking EXTRA_VALUE still yields the caller's default.
     */
    @Override
    public final String getStringInterProcess(String key, String defaultValue) {
        if (!debugWarnings) {
            return getStringLocal(key, defaultValue);
        } else {
            reportUsage(this.fileName, true, "should use getString() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", this.fileName);
            args.putString("EXTRA_KEY", key);
            args.putString("EXTRA_DEFAULT_VALUE", defaultValue);
            Bundle result = ProviderCaller.callProvider(this.appContext, getAuthorityUri(this.appContext), "METHOD_GET_STRING_STABLE", args);
            if (null == result) {
                return defaultValue;
            } else {
                return result.getString("EXTRA_VALUE", defaultValue);
            }
        }
    }

    /**
     * Same request shape as getIntInterProcess, sent to METHOD_GET_BOOLEAN_STABLE.
     */
    @Override
    public final boolean getBooleanInterProcess(String key, boolean defaultValue) {
        if (!debugWarnings) {
            return getBooleanLocal(key, defaultValue);
        } else {
            reportUsage(this.fileName, true, "should use getBoolean() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", this.fileName);
            args.putString("EXTRA_KEY", key);
            args.putBoolean("EXTRA_DEFAULT_VALUE", defaultValue);
            Bundle result = ProviderCaller.callProvider(this.appContext, getAuthorityUri(this.appContext), "METHOD_GET_BOOLEAN_STABLE", args);
            if (null == result) {
                return defaultValue;
            } else {
                return result.getBoolean("EXTRA_VALUE", defaultValue);
            }
        }
    }

    /**
     * No default parameter exists for floats, so 0.0f is sent as the default and returned when the
     * reply is null or lacks EXTRA_VALUE. This matches getFloatLocal.
     */
    @Override
    public final float getFloatInterProcess(String key) {
        if (!debugWarnings) {
            return getFloatLocal(key);
        } else {
            reportUsage(this.fileName, true, "should use getFloat() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", this.fileName);
            args.putString("EXTRA_KEY", key);
            args.putFloat("EXTRA_DEFAULT_VALUE", 0.0f);
            Bundle result = ProviderCaller.callProvider(this.appContext, getAuthorityUri(this.appContext), "METHOD_GET_FLOAT_STABLE", args);
            if (null == result) {
                return 0.0f;
            } else {
                return result.getFloat("EXTRA_VALUE", 0.0f);
            }
        }
    }

    /**
     * BasePreferences.getBoolean(key) lands here, so the one-argument check follows this routing:
     * with warnings on, the default file asks the provider and a named file checks locally.
     */
    @Override
    public final boolean contains(final String key) {
        if (debugWarnings) {
            if (this.fileName.equals(this.packageName + "_preferences")) {//If it is the default one
                return containsInterProcess(key);
            } else {
                reportUsage(this.fileName, false, "should use containsInterProcess() instead");
                return containsLocal(key);
            }
        } else {
            return containsLocal(key);
        }
    }

    /**
     * Sends only the file name and key, with no default, to METHOD_CONTAINS_STABLE.
     */
    @Override
    public final boolean containsInterProcess(final String key) {
        if (!debugWarnings) {
            return containsLocal(key);
        } else {
            reportUsage(this.fileName, true, "should use contains() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", this.fileName);
            args.putString("EXTRA_KEY", key);
            Bundle result = ProviderCaller.callProvider(this.appContext, getAuthorityUri(this.appContext), "METHOD_CONTAINS_STABLE", args);
            if (null == result) {
                return false;
            } else {
                // The answer is read from the reply entry named by the key itself, not from
                // EXTRA_VALUE. Bundle.getBoolean gives false when that entry is missing, which is
                // the same result as a null reply.
                return result.getBoolean(key);
            }
        }
    }

    /**
     * Follows the same routing as clear, but sends the key along with the file name to
     * METHOD_REMOVE_STABLE and ignores the reply.
     */
    @Override
    public final void remove(String key) {
        if (debugWarnings) {
            if (this.fileName.equals(this.packageName + "_preferences")) {//If it is the default one
                if (!debugWarnings) {
                    removeLocal(key);
                } else {
                    reportUsage(this.fileName, true, "should use remove() instead");
                    Bundle args = new Bundle();
                    args.putString("EXTRA_FILE_NAME", this.fileName);
                    args.putString("EXTRA_KEY", key);
                    ProviderCaller.callProvider(this.appContext, getAuthorityUri(this.appContext), "METHOD_REMOVE_STABLE", args);
                }
            } else {
                reportUsage(this.fileName, false, "should use removeInterProcess() instead");
                removeLocal(key);
            }
        } else {
            removeLocal(key);
        }
    }


    /**
     * BasePreferences.persistInt calls putIntInterProcess directly and skips this fileName check.
     * As a result, a named store written through persistInt still goes to the provider while
     * warnings are on.
     */
    @Override
    public final void putInt(String key, int value) {
        if (debugWarnings) {
            if (this.fileName.equals(this.packageName + "_preferences")) {//If it is the default one
                putIntInterProcess(key, value);
            } else {
                reportUsage(this.fileName, false, "should use putIntInterProcess() instead");
                putIntLocal(key, value);
            }
        } else {
            putIntLocal(key, value);
        }
    }

    /**
     * Routed like putInt. BasePreferences has no persist wrapper for longs, so long writes always
     * pass through this check.
     */
    @Override
    public final void putLong(String key, long value) {
        if (debugWarnings) {
            if (this.fileName.equals(this.packageName + "_preferences")) {//If it is the default one
                putLongInterProcess(key, value);
            } else {
                reportUsage(this.fileName, false, "should use putLongInterProcess() instead");
                putLongLocal(key, value);
            }
        } else {
            putLongLocal(key, value);
        }
    }

    /**
     * Routed like putInt. BasePreferences has no persist wrapper for floats, so float writes
     * always pass through this check.
     */
    @Override
    public final void putFloat(String key, float value) {
        if (debugWarnings) {
            if (this.fileName.equals(this.packageName + "_preferences")) {//If it is the default one
                putFloatInterProcess(key, value);
            } else {
                reportUsage(this.fileName, false, "should use putFloatInterProcess() instead");
                putFloatLocal(key, value);
            }
        } else {
            putFloatLocal(key, value);
        }
    }

    /**
     * Routed like putInt. On the local route, a null value removes the key from SharedPreferences.
     */
    @Override
    public final void putString(String key, String value) {
        if (debugWarnings) {
            if (this.fileName.equals(this.packageName + "_preferences")) {//If it is the default one
                putStringInterProcess(key, value);
            } else {
                reportUsage(this.fileName, false, "should use putStringInterProcess() instead");
                putStringLocal(key, value);
            }
        } else {
            putStringLocal(key, value);
        }
    }

    /**
     * Routed like putInt. BasePreferences.persistBoolean and putBooleanNow both bypass this check
     * and call putBooleanInterProcess.
     */
    @Override
    public final void putBoolean(String key, boolean value) {
        if (debugWarnings) {
            if (this.fileName.equals(this.packageName + "_preferences")) {//If it is the default one
                putBooleanInterProcess(key, value);
            } else {
                reportUsage(this.fileName, false, "should use putBooleanInterProcess() instead");
                putBooleanLocal(key, value);
            }
        } else {
            putBooleanLocal(key, value);
        }
    }

    /**
     * The only getter without a caller default: both routes fall back to 0.0f when the key is
     * absent.
     */
    @Override
    public final float getFloat(String key) {
        if (debugWarnings) {
            if (this.fileName.equals(this.packageName + "_preferences")) {//If it is the default one
                return getFloatInterProcess(key);
            } else {
                reportUsage(this.fileName, false, "should use getFloatInterProcess() instead");
                return getFloatLocal(key);
            }
        } else {
            return getFloatLocal(key);
        }
    }


    //--------------------private getter/setter-----------------------------

    private void clearLocal() {
        // apply() updates the in-memory map at once and writes to disk later, so a read in this
        // process right after the call already sees the cleared file.
        sharedPreferences.edit().clear().apply();
    }

    private int getIntLocal(String key, int defaultValue) {
        // SharedPreferences throws ClassCastException if the key holds another type, for example a
        // string stored under a key that is later read as an int.
        return sharedPreferences.getInt(key, defaultValue);
    }

    private long getLongLocal(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    private float getFloatLocal(String key) {
        // The fixed 0.0f default means an absent key and a stored zero cannot be told apart.
        return sharedPreferences.getFloat(key, 0.0f);
    }

    private String getStringLocal(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    private boolean getBooleanLocal(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }


    private void removeLocal(String key) {
        // Like every local writer, this opens a fresh editor and commits with apply(), so each
        // call is a separate asynchronous write.
        sharedPreferences.edit().remove(key).apply();
    }

    private boolean containsLocal(String key) {
        // Counts a key of any type, which is what lets BasePreferences.getBoolean(key) test for an
        // int stored with putInt.
        return sharedPreferences.contains(key);
    }


    private void putIntLocal(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    private void putLongLocal(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    private void putFloatLocal(String key, float value) {
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    private void putStringLocal(String key, String value) {
        // A null value removes the key in SharedPreferences instead of storing null.
        sharedPreferences.edit().putString(key, value).apply();
    }

    private void putBooleanLocal(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }


    /**
     * With warnings on, the value is sent under EXTRA_VALUE, whereas the getters send their
     * default under EXTRA_DEFAULT_VALUE. The reply is ignored, so this method cannot report
     * whether the write succeeded.
     */
    @Override
    public final void putIntInterProcess(String key, int value) {
        if (!debugWarnings) {
            putIntLocal(key, value);
        } else {
            reportUsage(this.fileName, true, "should use putInt() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", this.fileName);
            args.putString("EXTRA_KEY", key);
            args.putInt("EXTRA_VALUE", value);
            ProviderCaller.callProvider(this.appContext, getAuthorityUri(this.appContext), "METHOD_PUT_INT_STABLE", args);
        }

    }

    /**
     * Same shape as putIntInterProcess, sent to METHOD_PUT_LONG_STABLE.
     */
    @Override
    public final void putLongInterProcess(String key, long value) {
        if (!debugWarnings) {
            putLongLocal(key, value);
        } else {
            reportUsage(this.fileName, true, "should use putLong() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", this.fileName);
            args.putString("EXTRA_KEY", key);
            args.putLong("EXTRA_VALUE", value);
            ProviderCaller.callProvider(this.appContext, getAuthorityUri(this.appContext), "METHOD_PUT_LONG_STABLE", args);
        }
    }

    /**
     * Same shape as putIntInterProcess, sent to METHOD_PUT_FLOAT_STABLE.
     */
    @Override
    public final void putFloatInterProcess(String key, float value) {
        if (!debugWarnings) {
            putFloatLocal(key, value);
        } else {
            reportUsage(this.fileName, true, "should use putFloat() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", this.fileName);
            args.putString("EXTRA_KEY", key);
            args.putFloat("EXTRA_VALUE", value);
            ProviderCaller.callProvider(this.appContext, getAuthorityUri(this.appContext), "METHOD_PUT_FLOAT_STABLE", args);
        }

    }

    /**
     * Same shape as putIntInterProcess. A null value is placed in the Bundle as null for the
     * provider to handle.
     */
    @Override
    public final void putStringInterProcess(String key, String value) {
        if (!debugWarnings) {
            putStringLocal(key, value);
        } else {
            reportUsage(this.fileName, true, "should use putString() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", this.fileName);
            args.putString("EXTRA_KEY", key);
            args.putString("EXTRA_VALUE", value);
            ProviderCaller.callProvider(this.appContext, getAuthorityUri(this.appContext), "METHOD_PUT_STRING_STABLE", args);
        }

    }

    /**
     * Reached from putBoolean on the default file and from BasePreferences.persistBoolean and
     * putBooleanNow for any file. Like putIntInterProcess, it falls back to a local write when
     * warnings are off.
     */
    @Override
    public final void putBooleanInterProcess(String key, boolean value) {
        if (!debugWarnings) {
            putBooleanLocal(key, value);
        } else {
            reportUsage(this.fileName, true, "should use putBoolean() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", this.fileName);
            args.putString("EXTRA_KEY", key);
            args.putBoolean("EXTRA_VALUE", value);
            ProviderCaller.callProvider(this.appContext, getAuthorityUri(this.appContext), "METHOD_PUT_BOOLEAN_STABLE", args);
        }

    }


}
