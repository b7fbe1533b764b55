/*
 * Reads a binary property list fully into memory and decodes it into plain Java values. The 8-byte
 * header is checked, then the 32-byte trailer supplies the offset-entry width, the
 * object-reference width, the top object and where the offset table starts. These go into the
 * fields that object reads, so read must set them before decoding begins. object then walks the
 * tree recursively: each reference is an index into the offset table, whose entry holds the byte
 * position of that object's marker.
 */
package com.weldeza.sports.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a binary property list ("bplist00"). Anything else gives null, so PlistLoader falls back to
 * PlistParser for the XML form.
 */
final class PlistReader {
    private byte[] b;
    private int refSize;
    private int offSize;
    private long offTable;

    @SuppressWarnings("unchecked")
    static Map<String, Object> read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        PlistReader r = new PlistReader();
        r.b = out.toByteArray();
        // Forty is the 8-byte header plus the 32-byte trailer, so shorter input cannot be a valid
        // list.
        if (r.b.length < 40 || !new String(r.b, 0, 8, "US-ASCII").equals("bplist00")) {
            return null;
        }
        // Within the trailer, bytes 6 and 7 are widths, bytes 16 to 23 hold the top object
        // reference and bytes 24 to 31 hold the offset table position.
        int t = r.b.length - 32;
        r.offSize = r.b[t + 6];
        r.refSize = r.b[t + 7];
        long top = r.uint(t + 16, 8);
        r.offTable = r.uint(t + 24, 8);
        Object root = r.object((int) top);
        return root instanceof Map ? (Map<String, Object>) root : null;
    }

    /**
     * Reads big-endian unsigned bytes, for example 0x01 0x02 with size 2 gives 258.
     */
    private long uint(long pos, int size) {
        long v = 0;
        for (int i = 0; i < size; i++) {
            v = (v << 8) | (b[(int) pos + i] & 0xff);
        }
        return v;
    }

    private Object object(int ref) {
        // With ref 3 and offSize 2, this reads the two bytes at offTable + 6.
        int pos = (int) uint(offTable + (long) ref * offSize, offSize);
        int marker = b[pos] & 0xff;
        int type = marker >> 4;
        int info = marker & 0xf;
        if (type == 0) {
            // Marker 0x09 is true, 0x08 is false, and any other value is returned as null.
            return info == 9 ? Boolean.TRUE : info == 8 ? Boolean.FALSE : null;
        }
        if (type == 1) {
            // The payload is 1 << info bytes long, so info 0 reads one byte and info 3 reads
            // eight.
            return uint(pos + 1, 1 << info);
        }
        if (type == 2) {
            long bits = uint(pos + 1, 1 << info);
            // Info 2 is a 4-byte float, which is widened to Double.
            return info == 2 ? (double) Float.intBitsToFloat((int) bits) : Double.longBitsToDouble(bits);
        }
        int count = info;
        int start = pos + 1;
        // A nibble of 0xf means the real count follows as an integer object, so marker 0x5F then
        // 0x10 0x14 gives count 20 with data starting at pos + 3.
        if (info == 0xf) {
            int intInfo = b[pos + 1] & 0xf;
            count = (int) uint(pos + 2, 1 << intInfo);
            start = pos + 2 + (1 << intInfo);
        }
        switch (type) {
            case 4:
                byte[] data = new byte[count];
                System.arraycopy(b, start, data, 0, count);
                return data;
            case 5:
                return new String(b, start, count, Charset.forName("US-ASCII"));
            case 6:
                // Here count is in UTF-16 units, so it covers count * 2 bytes.
                return new String(b, start, count * 2, Charset.forName("UTF-16BE"));
            case 0xa:
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    list.add(object((int) uint(start + (long) i * refSize, refSize)));
                }
                return list;
            case 0xd:
                Map<String, Object> map = new HashMap<>();
                for (int i = 0; i < count; i++) {
                    // A dict stores all count key references first and then count value
                    // references. Keys go through String.valueOf.
                    Object key = object((int) uint(start + (long) i * refSize, refSize));
                    map.put(String.valueOf(key), object((int) uint(start + (long) (count + i) * refSize, refSize)));
                }
                return map;
            default:
                return null;
        }
    }
}
