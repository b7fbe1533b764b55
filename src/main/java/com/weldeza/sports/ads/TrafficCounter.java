/*
 * Holds running read and write byte totals plus earlier snapshots; toString prints only the
 * running pair.
 */
package com.weldeza.sports.ads;

/**
 流量统计对象
 用于保存流量状态信息
 */
public final class TrafficCounter {
    long readBytes = 0;
    long writeBytes = 0;
    long lastReadBytes = 0;
    long lastWriteBytes = 0;


    @Override
    public final String toString() {
        return "R:" + this.readBytes + ", W:" + this.writeBytes;
    }
}
