/* Short-video SDK class the first commit names but does not hold: a task run by ThreadPool. */
package com.bytedance.sdk.dp.internal.thread;

public abstract class ThreadTask implements Runnable {
}
