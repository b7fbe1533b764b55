/*
 * Stand-in for ByteDance AppLog: keeps its settings and observers. No device registration service
 * answers here, so observers are never told of ids.
 */
package com.bytedance.applog;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    static final List<IDataObserver> observers = new CopyOnWriteArrayList<>();
    static boolean logEnabled;
    static InitConfig config;

    public static void addDataObserver(IDataObserver observer) {
        observers.add(observer);
    }

    public static void setEnableLog(boolean enable) {
        logEnabled = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }
}
