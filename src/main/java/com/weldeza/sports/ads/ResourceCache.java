/*
 * Caches resource files under the app cache directory at Autopilot/Resource/<subDir>/. Each file
 * is named by Md5Util.md5 of its URL plus the URL's extension. downloadResources queues a
 * ResourceDownloadItem for each missing file on a shared TaskDispatcher limited to 4 running
 * buckets. Each item is tagged with subDir, so clearCache can cancel those tasks before it deletes
 * the directory. init must run before any path is built, because the root comes from the stored
 * context.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.vallara.autopilot.core.resource.Resource;

public final class ResourceCache {
    private static final ResourceCache instance = new ResourceCache();
    /**
     * 资源下载队列
     */
    TaskDispatcher taskDispatcher;
    /**
     * 资源缓存根目录
     */
    private String resourceDir = null;
    private Context context = null;

    private ResourceCache() {
    }

    public static ResourceCache getInstance() {
        return instance;
    }

    /**
     * Only the first call takes effect; later calls keep the first context and dispatcher.
     */
    public final synchronized void init(Context applicationContext) {
        if (this.context != null) {
            return;
        }

        context = applicationContext;

        taskDispatcher = new TaskDispatcher(4);
    }

    public final String getLocalPath(Resource resource, String subDir) {
        // Resources whose getType() is 2 are never downloaded here; they get a fixed relative path
        // instead of a cache file.
        if (resource.getType() == 2) {
            return "autopilot/resource/" + resource.url;
        }

        String path = buildFilePath(resource.url, subDir);
        File file = new File(path);
        // Returns "" when the file has not been downloaded, so callers can tell cached resources
        // from missing ones.
        return file.exists() ? path : "";
    }

    String buildFilePath(String url, String subDir) {
        String name = Md5Util.md5(url);
        String extension = getFileExtension(url);

        if (TextUtils.isEmpty(name)) {
            return "";
        }

        final File file = new File(new File(getResourceDir(), subDir), name + extension);
        return file.getAbsolutePath();
    }

    public final void clearCache(final String subDir) {
        // Posted to the handler from EventConfigHandler.getHandler(), so the work happens later,
        // not within this call.
        EventConfigHandler.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                if (TextUtils.isEmpty(subDir)) {
                    return;
                }
                // 取消该子目录下的所有下载任务
                TaskDispatcher dispatcher = ResourceCache.this.taskDispatcher;
                String category = subDir;
                // Matches are collected first because cancelling removes tasks from the very lists
                // being scanned.
                List<QueuedTask> removed = new ArrayList<QueuedTask>();

                for (List<QueuedTask> tasks : dispatcher.workList) {
                    for (QueuedTask task : tasks) {
                        if (task.tag != null && task.tag.equals(category)) {
                            removed.add(task);
                        }
                    }
                }

                for (List<QueuedTask> tasks : dispatcher.waitList) {
                    for (QueuedTask task : tasks) {
                        if (task.tag != null && task.tag.equals(category)) {
                            removed.add(task);
                        }
                    }
                }

                for (QueuedTask task : removed) {
                    // QueuedTask.cancel() marks the task cancelled and releases it, which removes it
                    // from the dispatcher.
                    task.cancel();
                }


                // The files are deleted only after the matching tasks are cancelled.
                deleteRecursively(new File(getResourceDir(), subDir));
            }
        });
    }

    /**
     * Deletes the cached files of the resources a topic no longer names.
     */
    public final void onResourceIDChanged(String subDir, java.util.Collection<Resource> dropped) {
        for (Resource resource : dropped) {
            String path = getLocalPath(resource, subDir);
            // Removes only type 1 resources that have a cached file, since getLocalPath returns ""
            // for missing files.
            if (!TextUtils.isEmpty(path) && resource.getType() == 1) {
                new File(path).delete();
            }
        }
    }

    private void deleteRecursively(File file) {
        // Children are deleted first because File.delete fails on a directory that is not empty.
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }

        file.delete();
    }

    /**
     * 下载资源文件，生成下载任务加入队列，并将下载任务管理起来
     */
    @SuppressWarnings("unchecked")
    final void downloadResources(List resources, final String subDir, final Runnable onComplete) {
        if (TextUtils.isEmpty(subDir)) {
            return;
        }

        File dir = new File(getResourceDir(), subDir);
        if (!dir.exists()) {
            //创建目录
            if (!dir.mkdirs()) {
                return;
            }
        }

        // Tracks this call's outstanding downloads, and onComplete runs when a success empties the
        // set. A failure leaves its task in the set, so onComplete does not run then; it also does
        // not run when no file was missing.
        final Set<QueuedTask> pending = new HashSet<QueuedTask>();
        for (Object o : resources) {
            final Resource resource = (Resource) o;
            if (resource.getType() == 2) {
                continue;
            }

            final File file = new File(buildFilePath(resource.url, subDir));
            // Files already cached are not downloaded again.
            if (!file.exists()) {
                ResourceDownloadItem item = new ResourceDownloadItem(resource, file.getPath());
                item.listener = new QueuedTaskListener() {
                    @Override
                    public final void onSuccess() {
                        pending.remove(item);

                        if (pending.isEmpty()) {
                            if (onComplete != null) {
                                onComplete.run();
                            }
                        }

                        AutopilotLogger.logDebug("Autopilot-Resource", "Download resource(" + resource.url + ") to file(" + file.getPath() + ") succeed");
                    }

                    @Override
                    public final void onFailure(ErrorInfo error) {
                        AutopilotLogger.logDebug("Autopilot-Resource", "Download resource(" + resource.url + ") to file(" + file.getPath() + ") failed : " + error);
                    }
                };
                // The tag lets clearCache find this task by subDir.
                item.tag = subDir;

                pending.add(item);
                taskDispatcher.add(item);
            }
        }
    }

    /**
     * 返回 资源缓存根目录
     */
    final synchronized String getResourceDir() {
        // Built on first use; synchronized so that concurrent callers compute it only once.
        if (resourceDir == null) {
            resourceDir = new File(new File(context.getCacheDir().getAbsolutePath(), "Autopilot"), "Resource").getPath();
        }
        return resourceDir;
    }

    /**
     * 获取资源后缀名
     *
     * @param url 资源地址
     * @return 由资源地址解析出来的文件后缀名（包含 '{@code .}'），没有后缀时返回空字符串
     */
    private static String getFileExtension(String url) {
        // Only the last path segment is inspected: "a/b.tar.gz" gives ".gz", "x.png?v=1" gives
        // ".png?v=1", and "dir.v2/file" gives "".
        String fileName = new File(url).getName();
        int dotIndex = fileName.lastIndexOf('.');
        return dotIndex == -1 ? "" : fileName.substring(dotIndex);
    }
}
