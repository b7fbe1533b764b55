/*
 * Base for modules: holds an Android Context and a label, and ResultCallback reports whether a
 * module finished successfully.
 */
package com.weldeza.sports.ads;

import android.content.Context;

public class ModuleBase {
    public static final String CLASS_TAG = ModuleBase.class.getSimpleName();

    public String label;

    public Context context;

    public ModuleBase(Context context) {
        this.context = context;
    }

    public interface ResultCallback {
        void onComplete(boolean success, ModuleBase module);
    }
}
