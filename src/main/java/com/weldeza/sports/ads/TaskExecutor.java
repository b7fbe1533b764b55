/*
 * Lazily created process-wide thread pool. getInstance uses double-checked locking on the volatile
 * field, so concurrent first calls still build only one TaskExecutor.
 */
package com.weldeza.sports.ads;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private static volatile TaskExecutor instance;
    public ThreadPoolExecutor executor;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    private TaskExecutor(){
        // Five core threads; idle threads above the core count end after ten seconds.
        executor =  new ThreadPoolExecutor(5, 10, 10L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public final ThreadPoolExecutor getExecutor(){
        return executor;
    }
}
