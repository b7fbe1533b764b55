/*
 * One queued report holding an event code, a message type and field values; pause tracking uses
 * type 7 with code "86".
 */
package com.weldeza.sports.ads;

import android.content.ContentValues;

/**
 * 上报消息
 * 消息队列单元
 *
 */
public final class ReportMessage {

    public String eventCode;

    public int type; // 消息类型

    public ContentValues values;
}
