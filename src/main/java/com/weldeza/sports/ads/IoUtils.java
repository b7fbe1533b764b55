/*
 * Closes a Closeable, ignoring null and swallowing any exception thrown by close.
 */
package com.weldeza.sports.ads;

import java.io.Closeable;

public final class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
