/*
 * Declares only an empty Companion instance, with no fields or methods of its own.
 */
package com.weldeza.sports.ads;

public final class PreviewFrameUtils {
    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
