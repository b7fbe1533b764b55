/*
 * Process-wide singleton over one SharedPreferences file per process name. It offers typed reads
 * with defaults and writes that are saved asynchronously with apply. It is built from
 * AppState.getContext on first use, so AppState must have a context before the first getInstance
 * call.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    /**
     * One editor is shared by all writes, and each put is applied at once.
     */
    public final SharedPreferences.Editor editor;
    public final SharedPreferences prefs;

    public final int getInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    public final String getString(String key, String defValue) {
        return this.prefs.getString(key, defValue);
    }

    public final boolean getBoolean(String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    public final void putInt(String key, int value) {
        this.editor.putInt(key, value).apply();
    }

    public final void putString(String key, String value) {
        this.editor.putString(key, value).apply();
    }

    public final void putBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value).apply();
    }

    private PrefsStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. Adding the process name to the file name keeps each
        // process's values apart.
        this.prefs = context.getSharedPreferences("goldeneye_pre_" + ProcessUtils.getProcessName(context), 0);
        this.editor = this.prefs.edit();
    }

    private static PrefsStore sInstance = null;

    public static PrefsStore getInstance() {
        if (sInstance == null) {
            synchronized (PrefsStore.class) {
                // Checked again inside the lock so that two threads passing the first check do not
                // both build a store.
                if (sInstance == null) {
                    sInstance = new PrefsStore(AppState.getContext());
                }
            }
        }
        return sInstance;
    }
}
