package com.weldeza.sports.ads;

/**
 * States of an AdAdapter load and of a BaseAdTask run.
 */
public final class AdapterState {
    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int LOADED = 2;
    public static final int FAILED = 3;
    public static final int CANCELLED = 4;
    public static final int STOPPED = 5;

    private AdapterState() {
    }
}
