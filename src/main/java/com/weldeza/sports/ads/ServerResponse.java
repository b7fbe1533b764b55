/*
 * Parses a server reply made of CRLF-separated lines: a line containing [common], then
 * result=<int>, then time=<long>. Example: "[common]\r\nresult=1\r\ntime=123" gives result 1 and
 * serverTime 123.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

/**
 * <p> 服务器响应数据 </p>
 */
public final class ServerResponse {

    public long serverTime = 0L;
    public int result = 0;

    /**
     * 拆包
     * @param packed 数据包
     * @return 响应数据
     */
    public static ServerResponse parse(String packed) {
        String packet = packed;
        // Null or empty input returns null.
        if (TextUtils.isEmpty(packed)) {
            return null;
        }
        // 拆包
        String[] arr = packet.split("\r\n");
        ServerResponse schema = new ServerResponse();

        int index = 0;
        // With fewer than three lines this block is skipped, so the result is a response with
        // result 0 and serverTime 0, not null.
        if (arr != null && arr.length >= 3) {
            // [common]
            if (!arr[index].contains("[common]")) {
                return null;
            }
            // result=...
            index++;
            if (arr[index].startsWith("result=")) {
                String result = arr[index].substring(7).trim();
                try {
                    // A non-numeric value leaves the default 0 and parsing goes on to the time
                    // line.
                    schema.result = Integer.parseInt(result);
                } catch (NumberFormatException e) {
                    DebugLog.logException(e);
                }
            } else {
                return null;
            }

            // time=...
            index++;
            if (arr[index].startsWith("time=")) {
                String time = arr[index].substring(5).trim();
                try {
                    schema.serverTime = Long.parseLong(time);
                } catch (NumberFormatException e) {
                    DebugLog.logException(e);
                }
            } else {
                return null;
            }
        }
        return schema;
    }
}
