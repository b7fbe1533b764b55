/*
 * Receives a network response in parts: the status code and headers, numbered data chunks, and a
 * final finish event.
 */
package com.weldeza.sports.ads;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

public interface NetworkCallback {
    void onHeaders(int statusCode, Map<String, List<String>> headers);

    void onDataReceived(int index, int size, ByteArray data);

    void onFinished(DefaultFinishEvent event);
}
