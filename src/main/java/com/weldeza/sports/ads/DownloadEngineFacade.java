/*
 * Static entry point over the download engine. Most methods ask DownloadEngine.getInstance() for
 * the DownloaderProxy mapped to a task id and forward the call, returning null, 0 or false when no
 * proxy exists. The by-key, by-tag and by-path queries ask both DownloaderHolder backends (false,
 * then true) and merge their lists through DownloadEngine.mergeInfos into a fresh SparseArray. The
 * singleton comes from getInstance(Context), which only records the context, or from
 * init(DownloadConfig), which applies the config.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.g.c;

import java.util.List;

public class DownloadEngineFacade {

    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built object.
     */
    private static volatile DownloadEngineFacade instance;

    /**
     * Used by getInstance; unlike the config constructor it applies no settings.
     */
    private DownloadEngineFacade() {
    }

    private DownloadEngineFacade(DownloadConfig config) {
        DownloadEnv.applyConfig(config);
    }

    public static c getDownloadInfo(int id) {
        DownloaderProxy proxy = DownloadEngine.getInstance().getDownloader(id);
        if (proxy == null) {
            return null;
        }
        return proxy.getInfo(id);
    }

    /**
     * Forwards to resumeTaskFlag with force true, not to DownloaderProxy.cancelTask; stopTask is
     * the method that reaches cancelTask.
     */
    public static void cancelTask(int id) {
        DownloaderProxy proxy = DownloadEngine.getInstance().getDownloader(id);
        if (proxy != null) {
            proxy.resumeTaskFlag(id, true);
        }
    }

    /**
     * Restarts through startTaskAt with status 0, no listener, MAIN priority and force true.
     */
    @Deprecated
    public static void cancelTaskLegacy(int id) {
        DownloadEngine engine = DownloadEngine.getInstance();
        ThreadPriority priority = ThreadPriority.MAIN;
        DownloaderProxy proxy = engine.getDownloader(id);
        if (proxy != null) {
            proxy.startTaskAt(id, 0, null, priority, true);
        }
    }

    /**
     * Derives the id from name and path through DownloadEnv.getDownloadId, then looks it up like
     * getDownloadInfo.
     */
    public static c getDownloadInfoByName(String name, String path) {
        DownloadEngine engine = DownloadEngine.getInstance();
        int id = DownloadEnv.getDownloadId(name, path);
        DownloaderProxy proxy = engine.getDownloader(id);
        if (proxy == null) {
            return null;
        }
        return proxy.getInfo(id);
    }

    /**
     * Double-checked locking on the class monitor, the same lock the synchronized static init
     * holds, so the two never create instances at once. The context is recorded only on first
     * creation; later contexts are ignored.
     */
    public static DownloadEngineFacade getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadEngineFacade.class) {
                if (instance == null) {
                    DownloadEnv.setContext(context);
                    instance = new DownloadEngineFacade();
                }
            }
        }
        return instance;
    }

    public static List<c> getDownloadInfos(String name) {
        // Called only for its side effect; the result is discarded before the static query.
        DownloadEngine.getInstance();
        return DownloadEngine.getDownloadInfoList(name);
    }

    public static void resumeAll() {
        DownloadEngine.getInstance();
        DownloadEngine.resumeAllDownloads();
    }

    public static void pauseTask(int id) {
        DownloaderProxy proxy = DownloadEngine.getInstance().getDownloader(id);
        if (proxy != null) {
            proxy.pauseTask(id);
        }
    }

    /**
     * A null listener is ignored; otherwise it is added at MAIN priority with force true.
     */
    @Deprecated
    public static void registerListener(int id, DownloadListener2 listener) {
        if (listener == null) {
            return;
        }
        DownloadEngine.getInstance().addListener(id, listener, ThreadPriority.MAIN, true);
    }

    /**
     * Applies the config exactly once per call: the first call does it through the constructor,
     * later calls directly. If getInstance(Context) already created the instance, init still
     * applies the config but builds nothing.
     */
    public static synchronized void init(DownloadConfig config) {
        if (instance == null) {
            instance = new DownloadEngineFacade(config);
            return;
        }
        DownloadEnv.applyConfig(config);
    }

    public static void removeTasks(List<String> names) {
        DownloadEngine.getInstance();
        DownloadEngine.removeDownloads(names);
    }

    /**
     * Returns false for a null info or when no downloader matches the value info.o00() returns;
     * otherwise returns the proxy's removeInfo result.
     */
    public static boolean removeTask(c info) {
        DownloadEngine engine = DownloadEngine.getInstance();
        if (info == null) {
            return false;
        }
        DownloaderProxy proxy = engine.getDownloader(info.o00());
        if (proxy == null) {
            return false;
        }
        return proxy.removeInfo(info);
    }

    public static DownloadBuilder newDownloadBuilder(Context context) {
        // Makes sure the singleton exists, recording this context if it is the first.
        getInstance(context);
        return new DownloadBuilder();
    }

    public static List<c> getDownloadInfosByKey(String key) {
        DownloadEngine.getInstance();
        SparseArray<c> array = new SparseArray<>();
        // Whichever backend is missing contributes null to mergeInfos instead of a list.
        DownloaderProxy proxy1 = DownloaderHolder.getDownloader(false);
        List list = proxy1 != null ? proxy1.getInfosByTagList(key) : null;
        DownloaderProxy proxy2 = DownloaderHolder.getDownloader(true);
        return DownloadEngine.mergeInfos(list, proxy2 != null ? proxy2.getInfosByTagList(key) : null, array);
    }

    /**
     * If Environment2 is supported, the task is cancelled with force on both backends, in an order
     * chosen by a feature flag. Otherwise only the downloader mapped to the id is cancelled, and
     * then updateStatus(2, id) goes to the backend DownloaderHolder returns for true.
     */
    public static void stopTask(int id) {
        DownloadEngine engine = DownloadEngine.getInstance();
        if (Environment2.isSupported()) {
            // The feature flag decides which downloader is cancelled first.
            if (FeatureFlags.isEnabled(8388608)) {
                DownloaderProxy proxy1 = DownloaderHolder.getDownloader(true);
                if (proxy1 != null) {
                    proxy1.cancelTask(id, true);
                }
                DownloaderProxy proxy2 = DownloaderHolder.getDownloader(false);
                if (proxy2 != null) {
                    proxy2.cancelTask(id, true);
                }
                return;
            }
            DownloaderProxy proxy1 = DownloaderHolder.getDownloader(false);
            if (proxy1 != null) {
                proxy1.cancelTask(id, true);
            }
            DownloaderProxy proxy2 = DownloaderHolder.getDownloader(true);
            if (proxy2 != null) {
                proxy2.cancelTask(id, true);
            }
            return;
        }
        // Unsupported path: one cancel through the id's mapped downloader, then a status update on
        // the true backend.
        DownloaderProxy proxy1 = engine.getDownloader(id);
        if (proxy1 != null) {
            proxy1.cancelTask(id, true);
        }
        DownloaderHolder.getDownloader(true).updateStatus(2, id);
    }

    public static void deleteTask(int id) {
        DownloaderProxy proxy = DownloadEngine.getInstance().getDownloader(id);
        if (proxy != null) {
            proxy.deleteTask(id);
        }
    }

    public static DownloadSettings getDownloadSetting(int id) {
        DownloaderProxy proxy = DownloadEngine.getInstance().getDownloader(id);
        if (proxy == null) {
            return null;
        }
        return proxy.getSettings(id);
    }

    public static DownloadRecord getDownloadRecord(int id) {
        DownloaderProxy proxy = DownloadEngine.getInstance().getDownloader(id);
        if (proxy == null) {
            return null;
        }
        return proxy.getRecord(id);
    }

    public static List<c> getDownloadInfosByTag(String tag) {
        DownloadEngine.getInstance();
        SparseArray<c> array = new SparseArray<>();
        DownloaderProxy proxy1 = DownloaderHolder.getDownloader(false);
        List list = proxy1 != null ? proxy1.getInfosByFile(tag) : null;
        DownloaderProxy proxy2 = DownloaderHolder.getDownloader(true);
        return DownloadEngine.mergeInfos(list, proxy2 != null ? proxy2.getInfosByFile(tag) : null, array);
    }

    public static void resumeTask(int id) {
        DownloaderProxy proxy = DownloadEngine.getInstance().getDownloader(id);
        if (proxy != null) {
            proxy.resumeTask(id);
        }
    }

    /**
     * Returns 0 when no downloader is mapped to the id.
     */
    public static int getTaskStatus(int id) {
        DownloaderProxy proxy = DownloadEngine.getInstance().getDownloader(id);
        if (proxy == null) {
            return 0;
        }
        return proxy.getTaskState(id);
    }

    /**
     * hasPending takes no id, so the answer describes the whole backend mapped to this id, not
     * this task alone.
     */
    public static boolean isTaskRunning(int id) {
        DownloaderProxy proxy = DownloadEngine.getInstance().getDownloader(id);
        if (proxy == null) {
            return false;
        }
        return proxy.hasPending();
    }

    public static List<c> getDownloadInfosByPath(String path) {
        DownloadEngine.getInstance();
        SparseArray<c> array = new SparseArray<>();
        DownloaderProxy proxy1 = DownloaderHolder.getDownloader(false);
        List list = proxy1 != null ? proxy1.getInfosByPathList(path) : null;
        DownloaderProxy proxy2 = DownloaderHolder.getDownloader(true);
        return DownloadEngine.mergeInfos(list, proxy2 != null ? proxy2.getInfosByPathList(path) : null, array);
    }

    public static boolean hasTask(int id) {
        DownloaderProxy proxy = DownloadEngine.getInstance().getDownloader(id);
        if (proxy == null) {
            return false;
        }
        return proxy.isDownloaded(id);
    }

    /**
     * When flag 4194304 is set, the check is serialized on this instance's monitor; otherwise it
     * runs without a lock.
     */
    public final boolean isDownloadingSync(int id) {
        if (FeatureFlags.isEnabled(4194304)) {
            synchronized (this) {
                return DownloadEngine.getInstance().isDownloading(id);
            }
        }
        return DownloadEngine.getInstance().isDownloading(id);
    }

}
