/*
 * Turns any object into a log message and sends it to every registered target. log converts the
 * object to text, logWithTag picks up and clears this thread's pending tag, and dispatch writes to
 * each loggable target in the order the targets were added. The methods that touch the target list
 * are synchronized on the instance, so adding a target cannot interleave with a dispatch.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.weldeza.sports.ads.Preconditions.checkNotNull;

/**
 * Logger.
 */
class LoggerImpl implements LoggerContract {

    /**
     * A tag for the next message logged on this thread only. logWithTag removes it after reading
     * it, so when no tag is pending, null is passed to the targets.
     */
    private final ThreadLocal<String> tagHolder = new ThreadLocal<>();

    private final List<LogTarget> adapters = new ArrayList<>();

    private synchronized void logWithTag(String message) {
        checkNotNull(message);

        String tag = tagHolder.get();

        if (tag != null) {
            tagHolder.remove();
        }

        dispatch(tag, message);
    }

    private synchronized void dispatch(String tag, String msg) {
        if (Preconditions.isEmpty(msg)) {
            // Only the empty string gets here, because logWithTag has already rejected null with
            // NullPointerException.
            msg = "Empty/NULL log message";
        }

        for (LogTarget adapter : adapters) {
            if (adapter.isLoggable()) {
                adapter.write(tag, msg);
            }
        }
    }

    @Override
    public final synchronized void addAdapter(LogTarget logAdapter) {
        adapters.add(checkNotNull(logAdapter));
    }

    @Override
    public final void log(Object object) {
        String message;
        if (object == null) {
            message = "null";
        } else if (!object.getClass().isArray()) {
            message = object.toString();
        } else {
            if (object instanceof boolean[]) {
                message = Arrays.toString((boolean[]) object);
            } else if (object instanceof byte[]) {
                message = Arrays.toString((byte[]) object);
            } else if (object instanceof char[]) {
                message = Arrays.toString((char[]) object);
            } else if (object instanceof short[]) {
                message = Arrays.toString((short[]) object);
            } else if (object instanceof int[]) {
                message = Arrays.toString((int[]) object);
            } else if (object instanceof long[]) {
                message = Arrays.toString((long[]) object);
            } else if (object instanceof float[]) {
                message = Arrays.toString((float[]) object);
            } else if (object instanceof double[]) {
                message = Arrays.toString((double[]) object);
            } else if (object instanceof Object[]) {
                // deepToString also expands nested arrays, so new Object[]{new int[]{1}} becomes
                // "[[1]]".
                message = Arrays.deepToString((Object[]) object);
            } else {
                // Couldn't properly cast the object to an array with content.
                message = "Couldn't find a correct type for the object";
            }
        }
        logWithTag(message);
    }


}
