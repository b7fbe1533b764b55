/*
 * Turns report events into framed binary packets. encodeEvent writes a short event id followed by
 * fields chosen by built-in id. encodeNamedEvent looks the name up in eventTable and serializes
 * the values through BinarySerializer. Both hand the body to wrapPacket, which puts the serialized
 * common fields in front and computes a CRC32 over fields plus body. It then prepends a length,
 * magic bytes, the protocol version, a fixed short and the checksum. Each public method needs
 * initialized to be true, and attachCommonFields should run first so that commonEntry is set;
 * without it, BinarySerializer.buildHeader supplies the header.
 */
package com.weldeza.sports.ads;

import android.content.ContentValues;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * <p>
 * 将上报事件序列化为二进制数据包。
 * </p>
 */
public class DataReporter {

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static DataReporter instance;
    /**
     * Filled from outside this class; null means no table was loaded, so named events cannot be
     * encoded.
     */
    TableMap<String, EventEntry> eventTable; // 埋点表，按事件名索引
    /**
     * Must be non-null before attachCommonFields runs with reporting enabled, or before wrapPacket
     * runs with a commonEntry, since both call methods on it.
     */
    public ContentValues params; // 公共字段参数
    private EventEntry commonEntry; // 公共字段数据
    public String publicName;// 公共字段名称

    public int protocolVersion; // 协议版本号
    /**
     * Checked at the start of encodeEvent, encodeNamedEvent and attachCommonFields.
     */
    public boolean initialized = false; // 是否初始化

    private DataReporter() {
    }

    /**
     * 获取单例
     */
    public static DataReporter getInstance() {
        if (instance == null) {
            synchronized (DataReporter.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new DataReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 拼接公共字段，计算CRC并加上消息头
     * @param bytes 事件数据
     * @return 完整数据包
     */
    private byte[] wrapPacket(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytesFinal = null;
        final byte[] bytesHeader;
        // Without a common entry, the header comes from buildHeader and params is not used.
        if (commonEntry == null) {
            DebugLog.mark();
            bytesHeader = BinarySerializer
                    .buildHeader();
        } else {
            if (Reporter.isEnabled()) {
                // Timestamps are epoch seconds cast to int and are refreshed for each packet, so
                // every packet carries its own time.
                params.put("_uptime", (int) (System.currentTimeMillis() / 1000));
                params.put("_sessionid", ReportClient.getInstance().sessionId);
            }
            if (Reporter.isStarted()) {
                params.put("uptime", (int) (System.currentTimeMillis() / 1000));
            }
            bytesHeader = BinarySerializer.serialize(
                    commonEntry, params);

        }
        if (bytesHeader == null) {
            // 公共字段为空时不上报
            DebugLog.assertDebug("公共字段为空，不能上报");
            // A null here makes both encode methods return null.
            return null;
        }
        out.write(bytesHeader);

        out.write(bytes);
        out.flush();
        // len counts the common fields plus the event body, before any frame fields are added.
        final int len = out.size();

        // 转成字节数组
        bytesFinal = out.toByteArray();
        out.close();
        // 计算CRC
        CRC32 cr = new CRC32();
        try {
            cr.update(bytesFinal);
        } catch (Exception e) {
            DebugLog.logException(e);
            // A null checksum object makes the checksum field below be written as 0.
            cr = null;
        }

        // 输出结果
        ByteArrayOutputStream spout = new ByteArrayOutputStream();

        // Example: a 50-byte len gives a length field of 63; the short cast makes totals above
        // 32767 wrap to negative values.
        spout.write(ByteUtils.toBytes(Short.valueOf((short) (13+len))));
        //消息头
        // 魔数
        spout.write(ByteUtils.magicBytes());

        // 版本号
        spout.write(ByteUtils.toBytes(protocolVersion));

        spout.write(ByteUtils.toBytes(Short.valueOf((short) 2)));

        // 写入校验和
        if (cr != null) {
            // CRC32 gives a 32-bit value in a long; the int cast keeps the same bits.
            spout.write(ByteUtils.toBytes((int) cr.getValue()));
        } else {
            //写0
            spout.write(ByteUtils.toBytes(0));
        }
        //写入数据
        spout.write(bytesFinal);

        //flush 输出
        spout.flush();
        byte[] result = spout.toByteArray();
        //close
        spout.close();
        return result;
    }

    /**
     * 按事件ID序列化内置事件
     *
     * @param eventId         事件ID
     * @param values 扩展值
     */
    public final byte[] encodeEvent(int eventId, ContentValues values) {
        // 判断初始化是否完成
        if (!initialized) {
            // When initialization is missing, a debug build throws and a release build logs and
            // returns null.
            String reason = "init fail ,请确保初始化后调用上报接口 !";
            if (DebugLog.enabled) {
                throw new RuntimeException(reason);
            } else{
                DebugLog.reportError("DataParseHandler ,initJsonData fail");
                return null;
            }
        }
        ByteArrayOutputStream out;
        byte[] bytes;

        try {
            out = new ByteArrayOutputStream();

            //写入eventid
            out.write(ByteUtils.toBytes(Short.valueOf((short) eventId)));

            String extra;
            switch (eventId) {
                // Events 83 and 84 carry only the extra string.
                case 83:
                    extra = values.getAsString("extra");
                    BinarySerializer.writeString(out, extra);
                    break;

                case 84:
                    extra = values.getAsString("extra");
                    BinarySerializer.writeString(out, extra);
                    break;

                case 86: // 界面轨迹数据
                    // The field order is fixed: name, resume_time, pause_time. A missing time key
                    // makes getAsLong return null, and the NullPointerException is caught below,
                    // giving null.
                    BinarySerializer.writeString(out, values.getAsString("activity_name"));

                    // long
                    out.write(ByteUtils.toBytes(values.getAsLong("resume_time").longValue()));
                    // long
                    out.write(ByteUtils.toBytes(values.getAsLong("pause_time").longValue()));
                    break;

                case 87:
                    BinarySerializer.writeString(out, values.getAsString("expid"));
                    BinarySerializer.writeString(out, values.getAsString("event"));
                    extra = values.getAsString("msg");
                    BinarySerializer.writeString(out, extra);
                    break;

                case 85: // 错误事件

                    // Error events write the int err_code before the message string.
                    out.write(ByteUtils.toBytes(values.getAsInteger("err_code").intValue()));
                    extra = values.getAsString("msg");
                    BinarySerializer.writeString(out, extra);
                    break;

                // An unknown id gives a body that holds only the id.
                default:
                    break;
            }
            out.flush();
            out.close();
            bytes = out.toByteArray();

            if (bytes == null) {
                DebugLog.assertDebug(eventId + "序列化失败");
                return null;
            }

            return wrapPacket(bytes);
        } catch (Exception e) {
            DebugLog.logException(e); // 这里也记录错误日志
            return null;
        }
    }

    /**
     * 按名称写数据
     * @param eventName 事件名称
     * @param values 参数值ContentValues
     * @return 序列化数据
     */
    public final byte[] encodeNamedEvent(String eventName, ContentValues values) {
        // 判断初始化是否完成
        if (!initialized) {
            String reason = "init fail ,请确保初始化后调用上报接口 !";
            if (DebugLog.enabled) {
                throw new RuntimeException(reason);
            } else{
                DebugLog.reportError("DataParseHandler ,initJsonData fail");
                return null;
            }
        }
        try {
            // 用于自定义事件的上报
            if (eventTable != null) {
                // The lookup is by exact name, which is the text before the first colon of a table
                // line.
                final EventEntry entry = eventTable.get(eventName);
                if (entry == null) {
                    DebugLog.assertDebug("埋点表中未找到" + eventName);
                    return null;
                }

                final byte[] result = BinarySerializer.serialize(entry, values);

                if (result == null) {
                    DebugLog.assertDebug(entry.eventName + "序列化失败");
                    return null;
                }

                return wrapPacket(result);
            } else {
                DebugLog.assertDebug("未检查到kfmt.dat文件，不可上报数据，" + eventName);
                return null;
            }
        } catch (IOException e) {
            DebugLog.logException(e); // 这里也记录错误日志
            return null;
        }
    }

    /**
     * 从埋点表取出公共字段表项，并合并公共参数
     */
    public final void attachCommonFields() {
        // Unlike the encode methods, a release build returns here without touching commonEntry or
        // params.
        if (!initialized) {
            String reason = "init fail ,please check !";
            if (DebugLog.enabled) {
                throw new RuntimeException(reason);
            }

            DebugLog.reportError("DataParseHandler ,initJsonData fail");
            return;
        }

        if (eventTable != null) {
            // publicName picks the table entry whose fields form each packet's header.
            commonEntry = eventTable.get(publicName);

            if (commonEntry == null) {
                DebugLog.assertDebug("公共字段获取为空，请检查时是否放入.dat文件，或者init时传入的publicName是否正确，如果只使用分析功能，不上报数据，可以忽略该条日志");
            }
            // 清空公共参数缓存
            Reporter.getListener().params = null;
        }

        if (Reporter.isEnabled()) {
            // Merges freshly built common parameters into params; the cache was cleared above only
            // when a table exists, otherwise an earlier cached map may be reused.
            params.putAll(Reporter.getListener().buildParams());
        }
    }
}
