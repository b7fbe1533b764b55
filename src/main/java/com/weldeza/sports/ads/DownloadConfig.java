/*
 * Holds the settings for DownloadEngineFacade.init, which passes them to DownloadEnv.applyConfig
 * both when it creates the singleton and on each later call.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Settings handed to DownloadEngineFacade.init. Package-private fields are filled within this package.
 */
public final class DownloadConfig {


    public EventLogger eventLogger;
    public JSONObject extras;
    /**
     * Starts as a fixed default bit mask rather than zero; callers may overwrite it before init.
     */
    public int flags = 1023409663;

    boolean enableFlag;
    UrlParts hostInfo;
    NotifyConfig notifyConfig;

    TaskListStore taskListStore;
    TaskStore taskStore;
    BodyFilter taskFilter;
    SizeSelector sizeSelector;
    Notifier notifier;
    TaskIdLookup nameLookup;

    int threadCount;
    int retryCount;

    /**
     * Only the context is set by the constructor; every other field stays null, zero or false
     * unless assigned, except flags.
     */
    final Context context;

    ExecutorService workerExecutor;
    ExecutorService downloadExecutor;
    ExecutorService callbackExecutor;
    ExecutorService ioExecutor;

    public DownloadConfig(Context context) {
        this.context = context;
    }
}
