/*
 * Makes random ids from a UUID with its dashes removed, which gives 32 hex digits. newSessionId is
 * the same call.
 */
package com.weldeza.sports.ads;

import java.util.UUID;

/** Ids of report sessions. */
public final class IdUtils {
    private IdUtils() {
    }

    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String newSessionId() {
        return generateId();
    }
}
