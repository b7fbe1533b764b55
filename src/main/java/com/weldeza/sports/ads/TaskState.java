/*
 * Integer states shared by QueuedTask and QueuedTaskGroup: each begins IDLE, becomes STARTED, and
 * ends as COMPLETED, FAILED or CANCELLED.
 */
package com.weldeza.sports.ads;

public final class TaskState {
    public static final int STATE_IDLE = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_CANCELLED = 5;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_FAILED = 4;

    /**
     * Lists the values in numeric order, 1 through 5.
     */
    private static final int ALL_STATES[] = {STATE_IDLE, STATE_STARTED, STATE_COMPLETED, STATE_FAILED, STATE_CANCELLED};

    protected TaskState() {
    }
}
