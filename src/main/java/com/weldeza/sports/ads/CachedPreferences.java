/*
 * Wraps Android SharedPreferences with a static in-memory cache, so reads see a write at once
 * while the disk commit happens later on a handler. Each write or removal first updates
 * memoryCache under its lock, then posts a commit of the same change to AnalyticsLogger's handler.
 * Reads check the cached entry first, then the per-file cleared flag, and only then fall back to
 * SharedPreferences. A removed key is marked by storing the memoryCache object itself as its
 * value. Each public accessor chooses between these local paths and a ProviderCaller.callProvider
 * call, based on debugWarnings and on whether the file is the package's default preferences file.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The public accessors override BasePreferences; the private read, write, remove and clear helpers
 * do the actual cache and disk work.
 */
public class CachedPreferences extends BasePreferences {
    private static final String TAG = CachedPreferences.class.getSimpleName();

    // Values per file name; the map itself is stored as the value of a removed key
    private static final Map<String, Map<String, Object>> memoryCache = new HashMap<>();
    /**
     * Holds true for a file once clearLocal has run; nothing in this class sets it back. While
     * set, a key with no cached entry reads as its default and is never looked up on disk.
     */
    private static final Map<String, Boolean> clearedFiles = new HashMap<>();

    /**
     * The lazily built singleton for the package's default preferences file; create() returns
     * separate, non-singleton instances.
     */
    private static CachedPreferences instance;

    /**
     * Used as the key into memoryCache and clearedFiles, and compared against packageName +
     * "_preferences" to choose the provider route.
     */
    private String fileName;
    private String packageName;
    private Context context;

    /**
     * Opened once per instance with MODE_PRIVATE; it is the fallback for reads and the target of
     * every posted commit.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Builds the default file name from the package name, so package "com.x" gives
     * "com.x_preferences". Only the application context is kept, so the instance does not hold the
     * caller's context.
     */
    private CachedPreferences(Context context) {
        fileName = context.getPackageName() + "_preferences";
        packageName = context.getPackageName();
        this.context = context.getApplicationContext();
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * The file name is used as given. No default-file routing applies unless it happens to equal
     * packageName + "_preferences".
     */
    private CachedPreferences(Context context, String fileName) {
        this.fileName = fileName;
        packageName = context.getPackageName();
        this.context = context.getApplicationContext();
        sharedPreferences = context.getSharedPreferences(this.fileName, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a fresh instance. Instances with the same fileName still share cached
     * values, because memoryCache is static.
     */
    public static CachedPreferences create(Context context, String fileName) {
        return new CachedPreferences(context, fileName);
    }

    /**
     * Double-checked locking means only the first caller's context builds the instance; the
     * context argument of later calls is ignored.
     */
    public static CachedPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (CachedPreferences.class) {
                if (instance == null) {
                    instance = new CachedPreferences(context);
                }
            }
        }
        return instance;
    }

    /**
     * Marks the key as removed in memory at once, then deletes it on disk later on the handler. A
     * read made in between sees the removal marker rather than the old disk value.
     */
    private void removeLocal(final String key) {
        synchronized (memoryCache) {
            AnalyticsLogger.logEventWithPairs("ACB_SP_EVENT_OPERATE", "ACB_SP_EVENT_KEY_START", "1");
            ConfigLogger.log(TAG, "memory start remove");
            Map<String, Object> values = memoryCache.get(fileName);
            if (values == null) {
                values = new HashMap<>();
                // The sentinel is the memoryCache object itself, which can never be a stored
                // preference value. Reads compare it by identity (==) to tell "removed" apart from
                // a real value, including a null String.
                values.put(key, memoryCache);
                memoryCache.put(fileName, values);
            } else {
                values.put(key, memoryCache);
            }
            ConfigLogger.log(TAG, "memory removed");
        }
        // The disk commit runs outside the lock, so callers never wait on I/O. The START event was
        // logged under the lock; the END event is logged only after commit returns.
        AnalyticsLogger.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ConfigLogger.log(TAG, "SP removed");
                sharedPreferences.edit().remove(key).commit();
                AnalyticsLogger.logEventWithPairs("ACB_SP_EVENT_OPERATE", "ACB_SP_EVENT_KEY_END", "1");
            }
        });
    }

    /**
     * Order of checks: a cached real value gives true and a cached sentinel gives false. With no
     * cached entry, a cleared file gives false. Only otherwise is SharedPreferences asked.
     */
    private boolean containsLocal(String key) {
        synchronized (memoryCache) {
            Map<String, Object> values = memoryCache.get(fileName);
            if(values != null && values.containsKey(key)) {
                final Object value = values.get(key);
                // A key written with a null String is cached as null, which is not the sentinel,
                // so it counts as contained.
                if(value == memoryCache) {
                    ConfigLogger.log(TAG, "memory not contains");
                    return false;
                } else {
                    ConfigLogger.log(TAG, "memory contains");
                    return true;
                }
            } else {
                // Boolean.TRUE == works because clearedFiles only ever stores autoboxed true,
                // which is the canonical Boolean.TRUE. A missing entry yields null and fails the
                // test.
                if(Boolean.TRUE == clearedFiles.get(fileName)) {
                    ConfigLogger.log(TAG, "memory contains clear");
                    return false;
                }
            }
        }
        // Reached only when the key is neither cached nor hidden by a clear; the disk value may
        // lag behind commits still queued on the handler.
        return sharedPreferences.contains(key);
    }

    /**
     * Unlike the other readers it takes no default: removed, cleared and absent keys all give 0.
     */
    private float readFloat(String key) {
        synchronized (memoryCache) {
            Map<String, Object> values = memoryCache.get(fileName);
            if(values != null && values.containsKey(key)) {
                final Object value = values.get(key);
                if(value == memoryCache) {
                    ConfigLogger.log(TAG, "getFloat value is removed");
                    // A removed key reads as 0 even if its disk copy has not been deleted yet.
                    return 0;
                } else {
                    ConfigLogger.log(TAG, "getFloat from memory");
                    // The cast requires the key to have been written as a float. A value stored
                    // under the same key by another writer type makes this throw
                    // ClassCastException.
                    return (Float) value;
                }
            } else {
                if(Boolean.TRUE == clearedFiles.get(fileName)) {
                    ConfigLogger.log(TAG, "memory getFloat clear");
                    return 0;
                } else {
                    ConfigLogger.log(TAG, "getFloat from SP");
                }
            }
        }
        // Runs outside the lock, so a concurrent write may land in memory between the check above
        // and this disk read.
        return sharedPreferences.getFloat(key, 0);
    }

    /**
     * Example: after writeInt("n", 7) readInt("n", 0) gives 7 from memory; after removeLocal("n")
     * it gives 0; with no cache entry and no clear it returns whatever disk holds.
     */
    private int readInt(String key, int defaultValue) {
        synchronized (memoryCache) {
            ConfigLogger.log(TAG, "getInt start from memory");
            Map<String, Object> values = memoryCache.get(fileName);
            if(values != null && values.containsKey(key)) {
                final Object value = values.get(key);
                if(value == memoryCache) {
                    ConfigLogger.log(TAG, "getInt value is removed");
                    return defaultValue;
                } else {
                    ConfigLogger.log(TAG, "getInt from memory");
                    // Unboxing a cached Integer; a value cached for this key by another typed
                    // writer throws ClassCastException here.
                    return (Integer) value;
                }
            } else {
                if(Boolean.TRUE == clearedFiles.get(fileName)) {
                    ConfigLogger.log(TAG, "memory getInt clear");
                    return defaultValue;
                } else {
                    ConfigLogger.log(TAG, "getInt from SP");
                }
            }
        }
        // SharedPreferences supplies defaultValue itself when the key is absent on disk.
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * Same lookup order as readInt; the cached value must be a Long, or the cast throws.
     */
    private long readLong(String key, long defaultValue) {
        synchronized (memoryCache) {
            Map<String, Object> values = memoryCache.get(fileName);
            if(values != null && values.containsKey(key)) {
                final Object value = values.get(key);
                if(value == memoryCache) {
                    ConfigLogger.log(TAG, "getLong value is removed");
                    return defaultValue;
                } else {
                    ConfigLogger.log(TAG, "getLong from memory");
                    return (Long) value;
                }
            } else {
                if(Boolean.TRUE == clearedFiles.get(fileName)) {
                    ConfigLogger.log(TAG, "memory getLong clear");
                    return defaultValue;
                } else {
                    ConfigLogger.log(TAG, "getLong from SP");
                }
            }
        }
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Same lookup order as readInt. A String cached as null is returned as null, not as
     * defaultValue, because only the sentinel triggers the default.
     */
    private String readString(String key, String defaultValue) {
        synchronized (memoryCache) {
            Map<String, Object> values = memoryCache.get(fileName);
            if(values != null && values.containsKey(key)) {
                final Object value = values.get(key);
                if(value == memoryCache) {
                    ConfigLogger.log(TAG, "getString value is removed");
                    return defaultValue;
                } else {
                    ConfigLogger.log(TAG, "getString from memory");
                    return (String) value;
                }
            } else {
                if(Boolean.TRUE == clearedFiles.get(fileName)) {
                    ConfigLogger.log(TAG, "memory getString clear");
                    return defaultValue;
                } else {
                    ConfigLogger.log(TAG, "getString from SP");
                }
            }
        }
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * Same lookup order as readInt; the cached value must be a Boolean, or the unboxing cast
     * throws.
     */
    private boolean readBoolean(String key, boolean defaultValue) {
        synchronized (memoryCache) {
            Map<String, Object> values = memoryCache.get(fileName);
            if(values != null && values.containsKey(key)) {
                final Object value = values.get(key);
                if(value == memoryCache) {
                    ConfigLogger.log(TAG, "getBoolean value is removed");
                    return defaultValue;
                } else {
                    ConfigLogger.log(TAG, "getBoolean from memory");
                    return (Boolean) value;
                }
            } else {
                if(Boolean.TRUE == clearedFiles.get(fileName)) {
                    ConfigLogger.log(TAG, "memory getBoolean clear");
                    return defaultValue;
                } else {
                    ConfigLogger.log(TAG, "getBoolean from SP");
                }
            }
        }
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Clears in memory first so reads see an empty file at once, then clears disk later on the
     * handler.
     */
    private void clearLocal() {
        synchronized (memoryCache) {
            AnalyticsLogger.logEventWithPairs("ACB_SP_EVENT_OPERATE", "ACB_SP_EVENT_KEY_START", "1");
            ConfigLogger.log(TAG, "memory clear");
            Map<String, Object> values = memoryCache.get(fileName);
            if (values != null) {
                // Existing cached keys are overwritten with the sentinel rather than removed.
                // Example: {a:1, b:true} becomes {a:sentinel, b:sentinel}, and readInt("c", 5)
                // then returns 5 without touching disk because of the flag set below.
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    entry.setValue(memoryCache);
                }
            }
            // The flag is what hides keys that were only on disk; without it an uncached key would
            // still be read from the not-yet-cleared file.
            clearedFiles.put(fileName, true);
            ConfigLogger.log(TAG, "SP clear");
        }
        // The clear commit and any later write commits reach disk in whatever order the handler
        // runs its posted tasks, while memory already reflects call order.
        AnalyticsLogger.getHandler().post(new Runnable() {
            @Override
            public void run() {
                sharedPreferences.edit().clear().commit();
                AnalyticsLogger.logEventWithPairs("ACB_SP_EVENT_OPERATE", "ACB_SP_EVENT_KEY_END", "1");
            }
        });
    }

    /**
     * Stores the value in memory under the lock before posting the disk commit, so a read right
     * after this call returns the new value even while the commit is pending.
     */
    private void writeFloat(final String key, final float value) {
        synchronized (memoryCache) {
            AnalyticsLogger.logEventWithPairs("ACB_SP_EVENT_OPERATE", "ACB_SP_EVENT_KEY_START", "1");
            putToMemory(key, value);
            ConfigLogger.log(TAG, "putFloat into memory");
        }
        // The posted task captures key and value, which is why both parameters are final.
        AnalyticsLogger.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ConfigLogger.log(TAG, "putFloat into SP");
                sharedPreferences.edit().putFloat(key, value).commit();
                AnalyticsLogger.logEventWithPairs("ACB_SP_EVENT_OPERATE", "ACB_SP_EVENT_KEY_END", "1");
            }
        });
    }

    /**
     * Same memory-then-disk order as writeFloat; the memory write overwrites any sentinel left by
     * a remove or clear, so the key becomes visible again.
     */
    private void writeInt(final String key, final int value) {
        synchronized (memoryCache) {
            AnalyticsLogger.logEventWithPairs("ACB_SP_EVENT_OPERATE", "ACB_SP_EVENT_KEY_START", "1");
            ConfigLogger.log(TAG, "putInt start into memory");
            putToMemory(key, value);
            ConfigLogger.log(TAG, "putInt into memory");
        }
        AnalyticsLogger.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ConfigLogger.log(TAG, "putInt into SP");
                sharedPreferences.edit().putInt(key, value).commit();
                AnalyticsLogger.logEventWithPairs("ACB_SP_EVENT_OPERATE", "ACB_SP_EVENT_KEY_END", "1");
            }
        });
    }

    /**
     * Same memory-then-disk order as writeFloat, caching a boxed Long that readLong later unboxes.
     */
    private void writeLong(final String key, final long value) {
        synchronized (memoryCache) {
            AnalyticsLogger.logEventWithPairs("ACB_SP_EVENT_OPERATE", "ACB_SP_EVENT_KEY_START", "1");
            putToMemory(key, value);
            ConfigLogger.log(TAG, "putLong into memory");
        }
        AnalyticsLogger.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ConfigLogger.log(TAG, "putLong into SP");
                sharedPreferences.edit().putLong(key, value).commit();
                AnalyticsLogger.logEventWithPairs("ACB_SP_EVENT_OPERATE", "ACB_SP_EVENT_KEY_END", "1");
            }
        });
    }

    /**
     * Same memory-then-disk order as writeFloat; a null value is cached as null and readString
     * then returns null.
     */
    private void writeString(final String key, final String value) {
        synchronized (memoryCache) {
            AnalyticsLogger.logEventWithPairs("ACB_SP_EVENT_OPERATE", "ACB_SP_EVENT_KEY_START", "1");
            putToMemory(key, value);
            ConfigLogger.log(TAG, "putString into memory");
        }
        AnalyticsLogger.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ConfigLogger.log(TAG, "putString into SP");
                sharedPreferences.edit().putString(key, value).commit();
                AnalyticsLogger.logEventWithPairs("ACB_SP_EVENT_OPERATE", "ACB_SP_EVENT_KEY_END", "1");
            }
        });
    }

    /**
     * Same memory-then-disk order as writeFloat, caching a boxed Boolean for readBoolean.
     */
    private void writeBoolean(final String key, final boolean value) {
        synchronized (memoryCache) {
            AnalyticsLogger.logEventWithPairs("ACB_SP_EVENT_OPERATE", "ACB_SP_EVENT_KEY_START", "1");
            putToMemory(key, value);
            ConfigLogger.log(TAG, "putBoolean into memory");
        }
        AnalyticsLogger.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ConfigLogger.log(TAG, "putBoolean into SP");
                sharedPreferences.edit().putBoolean(key, value).commit();
                AnalyticsLogger.logEventWithPairs("ACB_SP_EVENT_OPERATE", "ACB_SP_EVENT_KEY_END", "1");
            }
        });
    }

    // memory operation first must be sync
    private void putToMemory(String key, Object value) {
        // Does no locking of its own; every caller in this class holds the memoryCache lock. The
        // inner map for a file is created on the first write or removal for that file.
        Map<String, Object> values = memoryCache.get(fileName);
        if (values == null) {
            values = new HashMap<>();
            values.put(key, value);
            memoryCache.put(fileName, values);
        } else {
            values.put(key, value);
        }
    }

    /**
     * With debugWarnings off this reads locally. With it on, the default file is routed to the
     * inter-process variant and any other file is read locally after reportUsage.
     */
    @Override
    public final int getInt(String key, int defaultValue) {
        if (debugWarnings) {
            // The default file name is rebuilt on every call. Example: package "com.x" matches
            // only when fileName is "com.x_preferences".
            if (fileName.equals(packageName + "_preferences")) {
                return getIntInterProcess(key, defaultValue);
            }
            // The report is made and execution then falls through to the local read, so the caller
            // still gets a value.
            reportUsage(fileName, false, "should use getIntInterProcess() instead");
        }
        return readInt(key, defaultValue);
    }

    @Override
    public final long getLong(String key, long defaultValue) {
        if (debugWarnings) {
            if (fileName.equals(packageName + "_preferences")) {
                return getLongInterProcess(key, defaultValue);
            }
            reportUsage(fileName, false, "should use getLongInterProcess() instead");
        }
        return readLong(key, defaultValue);
    }

    @Override
    public final String getString(String key, String defaultValue) {
        if (debugWarnings) {
            if (fileName.equals(packageName + "_preferences")) {
                return getStringInterProcess(key, defaultValue);
            }
            reportUsage(fileName, false, "should use getStringInterProcess() instead");
        }
        return readString(key, defaultValue);
    }

    /**
     * With debugWarnings on and the default file, the clear goes only through the provider and
     * returns without touching local memory. In every other case clearLocal runs.
     */
    @Override
    public final void clear() {
        if (debugWarnings) {
            if (fileName.equals(packageName + "_preferences")) {
                if (!debugWarnings) {
                    clearLocal();
                    return;
                }
                reportUsage(fileName, true, "should use clear() instead");
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_FILE_NAME", fileName);
                // The Bundle carries only the file name; any result is ignored.
                ProviderCaller.callProvider(context, getAuthorityUri(context), "METHOD_CLEAR", bundle);
                return;
            }
            reportUsage(fileName, false, "should use clearInterProcess() instead");
        }
        clearLocal();
    }

    /**
     * Routed like getInt: the default file with debugWarnings on goes through
     * putFloatInterProcess, otherwise the value is written locally.
     */
    @Override
    public final void putFloat(String key, float value) {
        if (debugWarnings) {
            if (fileName.equals(packageName + "_preferences")) {
                putFloatInterProcess(key, value);
                return;
            }
            reportUsage(fileName, false, "should use putFloatInterProcess() instead");
        }
        writeFloat(key, value);
    }

    /**
     * Routed like getInt, between containsInterProcess and containsLocal.
     */
    @Override
    public final boolean contains(String key) {
        if (debugWarnings) {
            if (fileName.equals(packageName + "_preferences")) {
                return containsInterProcess(key);
            }
            reportUsage(fileName, false, "should use containsInterProcess() instead");
        }
        return containsLocal(key);
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        if (debugWarnings) {
            if (fileName.equals(packageName + "_preferences")) {
                return getBooleanInterProcess(key, defaultValue);
            }
            reportUsage(fileName, false, "should use getBooleanInterProcess() instead");
        }
        return readBoolean(key, defaultValue);
    }

    /**
     * The inter-process variants use local storage when debugWarnings is off; when it is on, they
     * report usage and ask the provider instead.
     */
    @Override
    public final int getIntInterProcess(String key, int defaultValue) {
        // This makes every inter-process call behave exactly like its local counterpart when
        // debugWarnings is off.
        if (!debugWarnings) {
            return readInt(key, defaultValue);
        }
        reportUsage(fileName, true, "should use getInt() instead");
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        bundle.putInt("EXTRA_DEFAULT_VALUE", defaultValue);
        // The method name string selects the operation on the provider side; file name, key and
        // default travel in the Bundle.
        Bundle result = ProviderCaller.callProvider(context, getAuthorityUri(context), "METHOD_GET_INT", bundle);
        // A null result falls back to the caller's default instead of failing, and a Bundle
        // without EXTRA_VALUE also yields the default.
        if (result == null) {
            return defaultValue;
        }
        return result.getInt("EXTRA_VALUE", defaultValue);
    }

    @Override
    public final long getLongInterProcess(String key, long defaultValue) {
        if (!debugWarnings) {
            return readLong(key, defaultValue);
        }
        reportUsage(fileName, true, "should use getLong() instead");
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        bundle.putLong("EXTRA_DEFAULT_VALUE", defaultValue);
        Bundle result = ProviderCaller.callProvider(context, getAuthorityUri(context), "METHOD_GET_LONG", bundle);
        if (result == null) {
            return defaultValue;
        }
        return result.getLong("EXTRA_VALUE", defaultValue);
    }

    @Override
    public final String getStringInterProcess(String key, String defaultValue) {
        if (!debugWarnings) {
            return readString(key, defaultValue);
        }
        reportUsage(fileName, true, "should use getString() instead");
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        bundle.putString("EXTRA_DEFAULT_VALUE", defaultValue);
        Bundle result = ProviderCaller.callProvider(context, getAuthorityUri(context), "METHOD_GET_STRING", bundle);
        if (result == null) {
            return defaultValue;
        }
        return result.getString("EXTRA_VALUE", defaultValue);
    }

    /**
     * With debugWarnings on, the write goes only through the provider, so this instance's memory
     * cache is not updated.
     */
    @Override
    public final void putFloatInterProcess(String key, float value) {
        if (!debugWarnings) {
            writeFloat(key, value);
            return;
        }
        reportUsage(fileName, true, "should use putFloat() instead");
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        bundle.putFloat("EXTRA_VALUE", value);
        // The returned Bundle is ignored; no result is reported back to the caller.
        ProviderCaller.callProvider(context, getAuthorityUri(context), "METHOD_PUT_FLOAT", bundle);
    }

    /**
     * Returns containsLocal's answer when debugWarnings is off; otherwise it asks the provider.
     */
    @Override
    public final boolean containsInterProcess(String key) {
        if (!debugWarnings) {
            return containsLocal(key);
        }
        reportUsage(fileName, true, "should use contains() instead");
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        Bundle result = ProviderCaller.callProvider(context, getAuthorityUri(context), "METHOD_CONTAINS", bundle);
        // Returns false on a null result; otherwise the answer is the boolean stored in the result
        // under the key name itself.
        return result != null && result.getBoolean(key);
    }

    @Override
    public final boolean getBooleanInterProcess(String key, boolean defaultValue) {
        if (!debugWarnings) {
            return readBoolean(key, defaultValue);
        }
        reportUsage(fileName, true, "should use getBoolean() instead");
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        bundle.putBoolean("EXTRA_DEFAULT_VALUE", defaultValue);
        Bundle result = ProviderCaller.callProvider(context, getAuthorityUri(context), "METHOD_GET_BOOLEAN", bundle);
        if (result == null) {
            return defaultValue;
        }
        return result.getBoolean("EXTRA_VALUE", defaultValue);
    }

    /**
     * Has no caller-supplied default, so 0.0F is sent as the default and also returned when the
     * provider gives no result.
     */
    @Override
    public final float getFloatInterProcess(String key) {
        if (!debugWarnings) {
            return readFloat(key);
        }
        reportUsage(fileName, true, "should use getFloat() instead");
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        // Keeps the provider's default consistent with readFloat, which also falls back to 0.
        bundle.putFloat("EXTRA_DEFAULT_VALUE", 0.0F);
        Bundle result = ProviderCaller.callProvider(context, getAuthorityUri(context), "METHOD_GET_FLOAT", bundle);
        if (result == null) {
            return 0.0F;
        }
        return result.getFloat("EXTRA_VALUE", 0.0F);
    }

    /**
     * Routed like clear(): with debugWarnings on and the default file, removal goes only through
     * the provider; otherwise removeLocal marks the key and deletes it later.
     */
    @Override
    public final void remove(String key) {
        if (debugWarnings) {
            if (fileName.equals(packageName + "_preferences")) {
                if (!debugWarnings) {
                    removeLocal(key);
                    return;
                }
                reportUsage(fileName, true, "should use remove() instead");
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_FILE_NAME", fileName);
                bundle.putString("EXTRA_KEY", key);
                ProviderCaller.callProvider(context, getAuthorityUri(context), "METHOD_REMOVE", bundle);
                return;
            }
            reportUsage(fileName, false, "should use removeInterProcess() instead");
        }
        // Reached when debugWarnings is off, or after reportUsage for a non-default file.
        removeLocal(key);
    }

    /**
     * Routed like getInt, between putIntInterProcess and writeInt.
     */
    @Override
    public final void putInt(String key, int value) {
        if (debugWarnings) {
            if (fileName.equals(packageName + "_preferences")) {
                putIntInterProcess(key, value);
                return;
            }
            reportUsage(fileName, false, "should use putIntInterProcess() instead");
        }
        writeInt(key, value);
    }

    @Override
    public final void putLong(String key, long value) {
        if (debugWarnings) {
            if (fileName.equals(packageName + "_preferences")) {
                putLongInterProcess(key, value);
                return;
            }
            reportUsage(fileName, false, "should use putLongInterProcess() instead");
        }
        writeLong(key, value);
    }

    @Override
    public final void putString(String key, String value) {
        if (debugWarnings) {
            if (fileName.equals(packageName + "_preferences")) {
                putStringInterProcess(key, value);
                return;
            }
            reportUsage(fileName, false, "should use putStringInterProcess() instead");
        }
        writeString(key, value);
    }

    @Override
    public final void putBoolean(String key, boolean value) {
        if (debugWarnings) {
            if (fileName.equals(packageName + "_preferences")) {
                putBooleanInterProcess(key, value);
                return;
            }
            reportUsage(fileName, false, "should use putBooleanInterProcess() instead");
        }
        writeBoolean(key, value);
    }

    /**
     * Routed like getInt, between getFloatInterProcess and readFloat; both give 0 for a missing
     * key.
     */
    @Override
    public final float getFloat(String key) {
        if (debugWarnings) {
            if (fileName.equals(packageName + "_preferences")) {
                return getFloatInterProcess(key);
            }
            reportUsage(fileName, false, "should use getFloatInterProcess() instead");
        }
        // Uses the memory-first lookup, so a float written a moment ago is returned before its
        // commit finishes.
        return readFloat(key);
    }

    /**
     * Writes locally when debugWarnings is off; otherwise the value is sent to the provider as
     * EXTRA_VALUE and nothing is returned.
     */
    @Override
    public final void putIntInterProcess(String key, int value) {
        if (!debugWarnings) {
            writeInt(key, value);
            return;
        }
        reportUsage(fileName, true, "should use putInt() instead");
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        bundle.putInt("EXTRA_VALUE", value);
        ProviderCaller.callProvider(context, getAuthorityUri(context), "METHOD_PUT_INT", bundle);
    }

    @Override
    public final void putLongInterProcess(String key, long value) {
        if (!debugWarnings) {
            writeLong(key, value);
            return;
        }
        reportUsage(fileName, true, "should use putLong() instead");
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        bundle.putLong("EXTRA_VALUE", value);
        ProviderCaller.callProvider(context, getAuthorityUri(context), "METHOD_PUT_LONG", bundle);
    }

    @Override
    public final void putStringInterProcess(String key, String value) {
        if (!debugWarnings) {
            writeString(key, value);
            return;
        }
        reportUsage(fileName, true, "should use putString() instead");
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        bundle.putString("EXTRA_VALUE", value);
        ProviderCaller.callProvider(context, getAuthorityUri(context), "METHOD_PUT_STRING", bundle);
    }

    /**
     * Same pattern as putIntInterProcess, sending the boolean as EXTRA_VALUE under
     * METHOD_PUT_BOOLEAN.
     */
    @Override
    public final void putBooleanInterProcess(String key, boolean value) {
        if (!debugWarnings) {
            writeBoolean(key, value);
            return;
        }
        reportUsage(fileName, true, "should use putBoolean() instead");
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FILE_NAME", fileName);
        bundle.putString("EXTRA_KEY", key);
        bundle.putBoolean("EXTRA_VALUE", value);
        ProviderCaller.callProvider(context, getAuthorityUri(context), "METHOD_PUT_BOOLEAN", bundle);
    }
}
