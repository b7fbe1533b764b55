/*
 * Integer constants for the two report modes; values returns a copy, so callers cannot change the
 * shared array.
 */
package com.weldeza.sports.ads;

/**
 * 上报方式类型
 *
 */
public final class ReportMode {
    public static final int MODE_PRIMARY = 1;

    public static final int MODE_SECONDARY = 2;

    /**
     * 值
     */
    private static final int[] modes = {MODE_PRIMARY, MODE_SECONDARY};

    /**
     * VALUES.
     *
     * @return int[]
     */
    public static int[] values() {
        return modes.clone();
    }

    protected ReportMode() {

    }
}
