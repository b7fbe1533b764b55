package com.weldeza.sports.ads;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks all the Typeface(s) instantiated so far to avoid redundant instantiations of Typeface(s)
 * already present.
 */
public final class TypefaceCache {

    private static Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * Returns the {@link Typeface} present in the assets folder received as a String.
     */
    public static Typeface loadTypeface(Context context, String typefaceName) {
        Typeface tf = typefaces.get(typefaceName);
        if (tf == null) {
            tf = Typeface.createFromAsset(context.getAssets(), typefaceName);
            typefaces.put(typefaceName, tf);
        }
        return tf;
    }
}
