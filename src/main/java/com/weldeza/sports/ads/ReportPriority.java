/*
 * Integer constants for low, medium and high report priority, valued 1 to 3; the final class with
 * a protected constructor can only be created from within this package.
 */
package com.weldeza.sports.ads;

import java.io.Serializable;

/**
 * 上报优先级
 *
 */
public final class ReportPriority implements Serializable {
    /**
     * 低
     */
    public static final int PRIORITY_LOW = 1;

    /**
     * 中
     */
    public static final int PRIORITY_MEDIUM = 2;

    /**
     * 高
     */
    public static final int PRIORITY_HIGH = 3;

    /**
     * Priorities.
     */
    private static final int[] levels = {PRIORITY_LOW, PRIORITY_MEDIUM, PRIORITY_HIGH};

    protected ReportPriority() {

    }
}
