package com.weldeza.sports.ads;

import android.content.Context;

/**
 * Public concrete form of ContextHolderBase that only passes the context up.
 */
public final class ContextHolder extends ContextHolderBase {
    public ContextHolder(Context context) {
        super(context);
    }
}
