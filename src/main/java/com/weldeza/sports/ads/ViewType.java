/*
 * Integer view-type constants for feed rows; ExpressAdItem reports TYPE_AD to its listener.
 */
package com.weldeza.sports.ads;

public final class ViewType {
    public static final int TYPE_AD = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_NEWS = 3;
    public static final int TYPE_TEXT = 4;
    private static final int[] ALL_TYPES = {TYPE_AD, TYPE_FOOTER, TYPE_NEWS, TYPE_TEXT};

    protected ViewType() {
    }
}
