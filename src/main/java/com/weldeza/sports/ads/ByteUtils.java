package com.weldeza.sports.ads;

import java.nio.charset.Charset;

/** Numbers and strings as the data-report protocol writes them: little-endian, strings in UTF-8. */
public final class ByteUtils {
    private ByteUtils() {
    }

    public static byte[] toBytes(Short value) {
        short s = value.shortValue();
        return new byte[]{(byte) s, (byte) (s >> 8)};
    }

    public static byte[] toBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] toBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    public static byte[] toBytes(String value) {
        return value == null ? new byte[0] : value.getBytes(Charset.forName("UTF-8"));
    }

    /** The reserved bytes of the header, all zero. */
    public static byte[] headerExtraBytes() {
        return new byte[4];
    }

    /** The marker that opens each report packet. */
    public static byte[] magicBytes() {
        return new byte[]{'I', 'N', 'F', 'C'};
    }
}
