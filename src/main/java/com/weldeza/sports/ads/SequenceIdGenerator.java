package com.weldeza.sports.ads;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Generates ids from an optional prefix, a name and an auto-incrementing integer.
 *
 */
public final class SequenceIdGenerator
{
    private static AtomicInteger count = new AtomicInteger(0);

    public static String generateId(final String sandbox, final String uuid)
    {
        StringBuilder sb = new StringBuilder(16);
        if (sandbox != null) {
            sb.append(sandbox).append('.');
        }
        sb.append(uuid).append(count.incrementAndGet() & 0x7fffffff);

        return sb.toString();
    }
}
