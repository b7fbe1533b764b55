/*
 * Builds the binary records the reporting code sends: a header describing the device and app, and
 * per-event bodies laid out by a typed field list. buildHeader gathers the device fields once into
 * cachedHeader, then on each call appends a fresh timestamp in seconds and the current session id.
 * serialize parses an entry's raw line once into a column index and field names, then writes each
 * value from the ContentValues in that order, packing boolean fields into a bitmap. Strings
 * throughout go through writeString, which writes a short length followed by the UTF-8 bytes XORed
 * with 0x88.
 */
package com.weldeza.sports.ads;

import android.content.ContentValues;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public final class BinarySerializer {

    /**
     * Device part of the header, built on the first buildHeader call and reused for the rest of
     * the process; later changes to device values are not picked up.
     */
    private static byte cachedHeader[];

    /** UTF-8 bytes of the string, each XORed with 0x88. */
    private static byte[] xorEncode(String paramString) {
        // Null or empty input returns the bytes of a zero short instead of encoded text, as does a
        // failed UTF-8 conversion below.
        boolean isEmpty = TextUtils.isEmpty(paramString);
        int i = 0;
        Short zero = (short) 0;
        if (isEmpty) {
            return ByteUtils.toBytes(zero);
        }
        byte[] stringgetBytes;
        try {
            stringgetBytes = paramString.getBytes("UTF-8");
        } catch (Exception e) {
            DebugLog.logException(e);
            return ByteUtils.toBytes(zero);
        }
        while (i < stringgetBytes.length) {
            // The array from getBytes is changed in place, so no copy is made; XOR with 0x88 again
            // restores it, e.g. 'A' (0x41) becomes 0xC9.
            stringgetBytes[i] = (byte) ((byte) (stringgetBytes[i] ^ 0x88));
            i++;
        }
        return stringgetBytes;
    }

    /**
     * Returns the cached device fields plus a timestamp and the session id; on IOException it
     * returns an empty array rather than null.
     */
    public static byte[] buildHeader() {
        try {
            CommonParams commonParams = Reporter.getListener();
            // Only the first call pays for reading device and app values; every later call skips
            // straight to the per-call tail.
            if (cachedHeader == null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The fields carry no tags, so their order and widths here fix the layout; moving
                // or resizing one shifts every field after it.
                stream.write(ByteUtils.toBytes(Short.valueOf((short) 1)));
                writeString(stream, "");
                writeString(stream, DeviceInfo.getAndroidId(commonParams.context));
                stream.write(ByteUtils.toBytes(Short.valueOf((short) 0)));
                // The version code is cast to short, so codes above 32767 wrap, e.g. 40000 is
                // written as -25536.
                stream.write(ByteUtils.toBytes(Short.valueOf((short) AppVersionUtils.getVersionCode(commonParams.context))));
                writeString(stream, Reporter.getVersion());
                stream.write(ByteUtils.toBytes(NetworkUtils.getNetworkType(commonParams.context)));
                writeString(stream, commonParams.channel);
                writeString(stream, DeviceInfo.getVersionName(commonParams.context));
                writeString(stream, DeviceInfo.getOsVersion());
                writeString(stream, DeviceInfo.getModel());
                writeString(stream, TimeZone.getDefault().getID());
                writeString(stream, commonParams.context.getPackageName());
                writeString(stream, DeviceUtils.getLanguageTag());
                stream.write(ByteUtils.headerExtraBytes());
                stream.write(ByteUtils.toBytes(Short.valueOf((short) DeviceInfo.getSdkVersion())));
                writeString(stream, commonParams.uid);
                stream.flush();
                stream.close();
                cachedHeader = stream.toByteArray();
            }
            ByteArrayOutputStream bytearrayoutputstream1 = new ByteArrayOutputStream();
            bytearrayoutputstream1.write(cachedHeader);
            // Seconds since the epoch as an int, written fresh each call, so two headers from one
            // process differ only in this and the session id.
            bytearrayoutputstream1.write(ByteUtils.toBytes((int) (System.currentTimeMillis() / 1000L)));
            writeString(bytearrayoutputstream1, ReportClient.getInstance().sessionId);
            return bytearrayoutputstream1.toByteArray();
        } catch (IOException e) {
            DebugLog.logException(e);
        }
        return new byte[0];
    }

    /**
     * Serializes the values in the field order of the entry; "bit" fields are packed into a
     * bitmap that follows the column index.
     */
    public static byte[] serialize(EventEntry dateItem, ContentValues contentValues) {
        // Null input returns null; assertDebug throws only when DebugLog.enabled is set and
        // Reporter is ready, so otherwise the caller just gets null.
        if ((dateItem == null) || (contentValues == null)) {
            DebugLog.assertDebug("serializeData error : datFileItem == null || contentValues == null");
            return null;
        }

        // m counts the bit fields met so far and gives each its position in the bitmap.
        int m = 0;

        int i = dateItem.columnIndex;

        // A columnIndex of -1 marks an entry whose rawLine has not been parsed; parsing sets the
        // index and field names and clears rawLine so it is read once.
        if (i == -1) {
            // For example "click:12 a:int b:string c:bit" gives columnIndex 12 and field names
            // a:int, b:string, c:bit; the first token must contain a colon to set the index.
            String[] res = dateItem.rawLine.split(" ");

            String columnIndex = res[0];
            if (!TextUtils.isEmpty(columnIndex) && columnIndex.contains(":")) {
                String[] dX = columnIndex.split(":");
                new StringBuilder("====================解析数据==============   ")
                        .append(dX[0]);
                DebugLog.mark();
                dateItem.columnIndex = Integer.parseInt(dX[1]);
            }
            int len = res.length;
            if (len > 1) {
                List<String> fieldNames = new ArrayList<>();
                for (int j = 1; j < len; j++) {
                    String target = res[j];
                    // Empty tokens from repeated spaces are dropped, so "a:int  b:bit" still
                    // yields two fields.
                    if (!TextUtils.isEmpty(target)) {
                        fieldNames.add(target);
                    }

                }
                dateItem.fieldNames = fieldNames;
            }
            dateItem.rawLine = null;
        }
        List<String> filedNames = dateItem.fieldNames;
        int filedNameSize = filedNames.size();
        int MapSize = contentValues.size();
        // More field names than supplied values is rejected with null; extra values are allowed,
        // since only keys named in the field list are read.
        if (filedNameSize > MapSize) {
            String message = dateItem.eventName + "埋点表中,kfmt.dat文件中字段长度和传入数据长度不同， .dat文件中该埋点长度是：" + filedNameSize + " ,传入数据长度是：" + MapSize;

            DebugLog.assertDebug(message);
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Sized for the case where every field is a bit: 9 fields give (9 - 1) / 8 + 1 = 2 bytes,
        // and 0 fields still give 1 byte because -1 / 8 truncates to 0.
        byte[] bitmap = new byte[(filedNameSize - 1) / 8 + 1];
        // From here i stays 0 and serves as the zero length written for an empty binary field.
        i = 0;
        try {

            for (int j = 0; j < filedNameSize; j++) {
                String excepString = filedNames.get(j);
                // A field name without a colon has no type and is skipped: nothing is written and
                // the bitmap position does not move.
                if (excepString.contains(":")) {
                    String[] res = excepString.split(":");
                    String keyName = res[0];
                    String tyName = res[1];
                    try {
                        String stringName;
                        byte[] lastData;
                        boolean AS;

                        switch (tyName) {
                            case "int":
                                // The long is narrowed to int, keeping only the low 32 bits, e.g.
                                // 4294967297 is written as 1.
                                byteArrayOutputStream.write(ByteUtils.toBytes((int) contentValues.getAsLong(keyName).longValue()));

                                break;
                            case "int64":
                                byteArrayOutputStream.write(ByteUtils.toBytes(contentValues.getAsLong(keyName).longValue()));
                                break;

                            case "string":
                                stringName = contentValues.getAsString(keyName);

                                writeString(byteArrayOutputStream, stringName);
                                break;
                            case "short":
                                // Narrowed to short, so 70000 is written as 4464.
                                byteArrayOutputStream.write(ByteUtils.toBytes(Short.valueOf((short) contentValues.getAsInteger(keyName).intValue())));

                                break;
                            // A byte[] value is used as is; getAsByteArray returns null for other
                            // types, and then the value's string form is converted instead.
                            case "binary":
                                lastData = null;
                                try {
                                    lastData = contentValues.getAsByteArray(keyName);

                                    if (lastData == null) {
                                        lastData = ByteUtils.toBytes(contentValues.getAsString(keyName));
                                    }
                                } catch (Exception e) {

                                    stringName = contentValues.getAsString(keyName);
                                    lastData = ByteUtils.toBytes(stringName);
                                }

                                if ((lastData != null) && (lastData.length != 0)) {
                                    byteArrayOutputStream.write(ByteUtils.toBytes(Short.valueOf((short) lastData.length)));
                                    byteArrayOutputStream.write(lastData);
                                } else {
                                    // An empty or absent binary value becomes a zero length with
                                    // no data after it.
                                    byteArrayOutputStream.write(ByteUtils.toBytes(Short.valueOf(((short) i))));
                                }

                                break;

                            case "byte":
                                // Only the low 8 bits of the short are written, so 300 becomes 44.
                                byteArrayOutputStream.write((byte) contentValues.getAsShort(keyName).shortValue());

                                break;
                            case "bit":
                                // Accepted as true: Boolean true, text equal to "true" in any case
                                // or "1" after trimming, or a non-zero Number; other values are
                                // false, and a null value ends in the handler below, which also
                                // leaves the bit clear.
                                Object booleanExpAXC = contentValues.get(keyName);

                                try {
                                    AS = ((Boolean) booleanExpAXC).booleanValue();
                                } catch (ClassCastException exception) {
                                    if (booleanExpAXC instanceof CharSequence) {
                                        AS = Boolean.valueOf(booleanExpAXC.toString().trim()).booleanValue() || ("1".equals(booleanExpAXC.toString().trim()));
                                    } else {

                                        AS = (booleanExpAXC instanceof Number) && (((Number) booleanExpAXC).intValue() != 0);

                                    }

                                }

                                if (AS) {
                                    // Bits fill from the least significant end: the fourth bit
                                    // field (m = 3) sets 0x08 in byte 0 and the ninth (m = 8) sets
                                    // 0x01 in byte 1.
                                    bitmap[m / 8] = ((byte) (bitmap[(m / 8)] | (1 << m % 8)));
                                }
                                // m advances for every bit field, set or not, so later bit fields
                                // keep fixed positions.
                                m++;
                                break;
                            default:
                                break;
                        }

                    } catch (Exception e) {
                        // A missing or mistyped value writes a zero of the field's width in its
                        // place; a bit field is left unset.
                        DebugLog.assertDebug(dateItem.eventName + "埋点表中 " + keyName + "字段类型错误，请对照kfmt.dat文件中修改相应类型");
                        try {
                            if ("bit".equals(tyName)) {
                                // Advancing m here keeps the positions of later bit fields
                                // unchanged after a bad value.
                                m++;
                            } else if ("int".equals(tyName)) {
                                byteArrayOutputStream.write(ByteUtils.toBytes(0));
                            } else if ("int64".equals(tyName)) {
                                byteArrayOutputStream.write(ByteUtils.toBytes(0L));
                            } else if ("byte".equals(tyName)) {
                                byteArrayOutputStream.write(0);
                            } else {
                                // string, short and binary all fall back to a zero short, which
                                // for string and binary reads as an empty length-prefixed value.
                                byteArrayOutputStream.write(ByteUtils.toBytes(Short.valueOf((short) 0)));
                            }
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
        } catch (IOException exception) {
            DebugLog.logException(exception);
        }

        ByteArrayOutputStream b = new ByteArrayOutputStream();

        byte[] bs = null;
        try {
            // Final layout: the column index as a short, then the bitmap trimmed to the bytes in
            // use, then the field values.
            b.write(ByteUtils.toBytes(Short.valueOf((short) dateItem.columnIndex)));
            // With no bit fields the bitmap is left out entirely; with 3 bit fields (3 - 1) / 8 +
            // 1 = 1 byte is kept.
            if (m > 0) {
                int v = ((m - 1) / 8 + 1);
                bs = Arrays.copyOf(bitmap, v);
                b.write(bs);
            }
            b.write(byteArrayOutputStream.toByteArray());
            b.flush();
            b.close();

        } catch (IOException e) {
            DebugLog.logException(e);
        }


        // An IOException while assembling is logged and whatever was already written is returned.
        return b.toByteArray();
    }

    /** Writes the encoded string prefixed with its length as a short; empty strings are written as length 0. */
    public static void writeString(ByteArrayOutputStream output, String str) throws IOException {
        boolean isEmpty = TextUtils.isEmpty(str);
        short s = 0;
        if (isEmpty) {
            output.write(ByteUtils.toBytes(Short.valueOf(s)));
            return;
        }
        // The length written below counts encoded UTF-8 bytes, not characters, so "é" gets length
        // 2.
        byte[] strToByteArray = encodeString(str);
        if ((strToByteArray == null) || (strToByteArray.length == 0)) {
            output.write(ByteUtils.toBytes(Short.valueOf(s)));
            return;
        }
        output.write(ByteUtils.toBytes(Short.valueOf((short) strToByteArray.length)));
        output.write(strToByteArray);
    }

    /**
     * Returns null for empty input or when encoding throws, with the exception logged; otherwise
     * the XOR-encoded bytes.
     */
    private static byte[] encodeString(String str) {

        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return xorEncode(str);
        } catch (Exception e) {
            DebugLog.logException(e);

        }
        return null;
    }
}
