/*
 * Callbacks for a download task's life cycle: creation, retry with a reason, failure, pause, and
 * completion with its request, retry policy and task info.
 */
package com.weldeza.sports.ads;

import com.ss.android.socialbase.downloader.e.a;
import com.ss.android.socialbase.downloader.g.c;

public interface DownloadEventListener {
    void onTaskCreated(c task);
    void onTaskRetry(c task, a info, String reason);
    void onTaskFailed(c task, String reason);
    void onTaskCompleted(DownloadRequest request, RetryPolicy policy, TaskInfo info);
    void onTaskPaused(c task, String reason);
}
