package com.weldeza.sports.ads;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Public concrete ContextWrapper that only passes the context up.
 */
public final class ContextHolder extends ContextWrapper {
    public ContextHolder(Context context) {
        super(context);
    }
}
