package com.weldeza.sports.ads;

import java.util.Map;

/**
 * Container for global ad-related static state.
 */
public final class AdGlobals {

    /**
     * Static, mutable and shared process-wide, so any caller can replace these values.
     */
    public static Map<String, ?> extraParams;

    public static AdWaterfallController controller;

    public static String topicId;

    public static String adScene;
}
