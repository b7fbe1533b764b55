/*
 * Queues elements in a linked list and hands them one at a time to a consumer on a single
 * background thread that enqueue creates only when none is running. The queue object is the lock
 * for both the list and the worker field. The first worker waits 3 s before it starts. A worker
 * then polls until the queue stays empty for timeoutMs, clears worker and exits, so the next
 * enqueue starts a new thread. The consumer runs outside the lock, so producers never wait on it.
 */
package com.weldeza.sports.ads;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 无界队列。
 *
 * @param <E> 处理的元素类型
 */
public final class AsyncQueue<E> {

    /**
     * Idle time of 17,000 ms a worker waits on an empty queue before it exits.
     */
    int timeoutMs = 17 * 1000;
    final Queue<E> queue;
    final Consumer<E> consumer;
    /**
     * 首次运行
     */
    boolean firstRun = true;
    /**
     * Read and written only under the queue monitor; null means no worker is running, and enqueue
     * then starts one.
     */
    Thread worker;

    AsyncQueue(Builder<E> builder) {
        worker = null;
        queue = new LinkedList<>();
        this.consumer = builder.consumer;
    }

    public final void enqueue(E e) {
        // Null elements are dropped before they reach the list.
        if (e == null) {
            return;
        }
        synchronized (queue) {
            queue.offer(e);
            if (worker == null) {
                worker = new Thread() {
                    @Override
                    public final void run() {
                        DebugLog.mark();
                        // firstRun belongs to the queue, not the thread, so only the first worker
                        // ever created sleeps 3 s; workers started later begin at once.
                        if (firstRun) {
                            firstRun = false;
                            try {
                                sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        E elem;
                        while (true) {
                            synchronized (queue) {
                                if (queue.isEmpty()) {
                                    try {
                                        // wait releases the monitor so enqueue can offer and
                                        // notify; the queue is checked only once after waking, so
                                        // a timeout with nothing added ends the worker.
                                        queue.wait(timeoutMs);
                                        if (queue.isEmpty()) {
                                            // Cleared while holding the lock, so any enqueue that
                                            // gets the lock after this sees null and starts a
                                            // fresh thread instead of relying on this exiting one.
                                            worker = null;
                                            break;
                                        }
                                    } catch (InterruptedException e) {
                                        worker = null;
                                        break;
                                    }
                                }
                                // Taken under the lock but consumed after it is released, so a
                                // slow consumer never blocks enqueue.
                                elem = queue.poll();
                            }
                            if (consumer != null) {
                                consumer.accept(elem);
                            }
                        }
                    }
                };
                worker.start();
            }
            // Wakes a worker blocked in wait; if none is waiting, nothing happens.
            queue.notify();
        }
    }

    public interface Consumer<E> {
        /**
         * 执行动作。
         *
         * @param e 元素
         */
        void accept(E e);
    }

    static final class Builder<E> {
        Consumer<E> consumer = null;
    }
}
