/*
 * Queue operations for downloads: start the scheduler, enqueue a request with its retry policy,
 * and add, remove or pause tasks identified by TaskKey, optionally with a priority.
 */
package com.weldeza.sports.ads;

public interface DownloadScheduler {
    void start();
    void enqueue(DownloadRequest request, RetryPolicy policy);
    void addTask(TaskKey key);
    void addTaskWithPriority(TaskKey key, int priority);
    void removeTask(TaskKey key);
    void removeTaskWithPriority(TaskKey key, int priority);
    void pauseTask(TaskKey key);
}
