/*
 * Contract for one downloader backend. It covers task control (start, pause, resume, cancel,
 * delete), status, progress, byte and size updates, and chunk save and restore. It also offers
 * info lookups by id, name, URL, path, tag or file, plus backend-wide toggles such as setEnabled,
 * shutdown, recover and resumeAll.
 */
package com.weldeza.sports.ads;

import android.app.Notification;

import com.ss.android.socialbase.downloader.g.b;
import com.ss.android.socialbase.downloader.g.c;

import java.util.List;

/**
 * One downloader backend. DownloadEngineFacade reaches it through DownloadEngine or DownloaderHolder,
 * and any lookup may yield null.
 */
public interface DownloaderProxy {

    NotifyConfig getNotifyConfig(int id);
    DownloadRecord getRecord(int id);
    /**
     * DownloadEngineFacade.getDownloadInfo returns this, or null when no proxy is mapped to the
     * id.
     */
    c getInfo(int id);
    boolean isAnyRunning();
    boolean isRunning(int id);
    DownloadSettings getSettings(int id);
    boolean isPaused(int id);
    void clearTask(int id);
    void restartTask(int id);
    void resetTaskState(int id);
    int lookupTaskId(String key, String secondary);
    List<c> getInfosByNameList(String name);
    void shutdown();
    void pauseTask(int id);
    /**
     * DownloadEngineFacade.stopTask calls this as updateStatus(2, id) on the true backend when
     * Environment2 is unsupported.
     */
    void updateStatus(int id, int status);
    void updateProgress(int id, int current, int total, int downloaded);
    void updateBytes(int id, int a, int b, long bytes);
    void updateSize(int id, int a, long size);
    /**
     * Takes the same arguments as startTaskAt; the facade itself calls only startTaskAt.
     */
    void startTask(int id, int status, DownloadListener2 listener, ThreadPriority priority, boolean force);
    void saveChunksFor(int id, List<b> chunks);
    void showNotification(int id, Notification notification);
    void applySettings(int id, DownloadSettings settings);
    /**
     * DownloadEngineFacade.stopTask calls this with force true on one or both backends.
     */
    void cancelTask(int id, boolean force);
    void saveChunk(b chunk);
    void registerCallback(DownloadCallback callback);
    void setBuilder(DownloadBuilder builder);
    void setEnabled(boolean enabled);
    /**
     * DownloadEngineFacade.removeTask returns this result directly, after choosing the proxy from
     * the info itself.
     */
    boolean removeInfo(c info);
    void removeTasks(List<String> taskIds);
    c getInfoByName(String name, String packageName);
    List<c> getInfosByUrl(String url);
    /**
     * Same shape as startTask. DownloadEngineFacade calls this one with status 0, no listener and
     * force set.
     */
    void startTaskAt(int id, int status, DownloadListener2 listener, ThreadPriority priority, boolean force);
    void restoreChunks(int id, List<b> chunks);
    /**
     * DownloadEngineFacade.cancelTask routes here with force true.
     */
    void resumeTaskFlag(int id, boolean force);
    void addInfo(c info);
    void enqueue(DownloadBuilder builder);
    /**
     * Takes no id, yet DownloadEngineFacade.isTaskRunning uses it to answer for a single id.
     */
    boolean hasPending();
    /**
     * Backs DownloadEngineFacade.hasTask.
     */
    boolean isDownloaded(int id);
    boolean isIdle();
    /**
     * Backs DownloadEngineFacade's merged by-path query.
     */
    List<c> getInfosByPathList(String path);
    long getDownloadedBytes(int id);
    List<b> getChunks(int id);
    boolean isTaskCompleted(int id);
    boolean isTaskRetrying(int id);
    boolean isStarted();
    /**
     * Backs DownloadEngineFacade's merged by-key query.
     */
    List<c> getInfosByTagList(String tag);
    boolean hasInfo(c info);
    void resumeTask(int id);
    void setTaskPaused(int id, boolean paused);
    void recover();
    /**
     * DownloadEngineFacade.getTaskStatus returns this, or 0 when no proxy exists.
     */
    int getTaskState(int id);
    int getRetryCount(int id);
    void resumeAll();
    /**
     * Backs DownloadEngineFacade's merged by-tag query.
     */
    List<c> getInfosByFile(String name);
    void deleteTask(int id);
}
