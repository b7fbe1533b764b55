/*
 * Runs named background tasks after a delay on one shared scheduled pool with six core threads.
 * The pool is built when ExecutorHolder is first used, and idle core threads are kept alive.
 */
package com.weldeza.sports.ads;

import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {

    public interface NamedRunnable extends Runnable {
        String getTaskName();
    }

    static final class ExecutorHolder {
        private static final ScheduledThreadPoolExecutor executor;

        static {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(6);
            scheduledThreadPoolExecutor.allowCoreThreadTimeOut(false);
            executor = scheduledThreadPoolExecutor;
        }
    }

    /**
     * Wraps the task so any Exception it throws is logged with its task name. j is the delay in
     * milliseconds.
     */
    public static RunnableScheduledFuture<?> schedule(final NamedRunnable namedRunnable, long j) {
        return (RunnableScheduledFuture) ExecutorHolder.executor.schedule(new Runnable() {
            @Override
            public final void run() {
                try {
                    namedRunnable.run();
                } catch (Exception e) {
                    LogUtils.infoWithThrowable("gamesdk_ThreadPool", "ThreadPoolManager::" + namedRunnable.getTaskName(), e);
                }
            }
        }, j, TimeUnit.MILLISECONDS);
    }
}
