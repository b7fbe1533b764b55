/*
 * Checks that ThreadHub.runOnMain runs a task inline when called on the main thread, but posts it
 * to the main looper when called from ThreadHub's worker thread.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThreadHubTest {
    @Test
    public void runOnMainRunsAtOnceOnTheMainThreadAndIsPostedFromTheWorker() throws Exception {
        final Thread main = Thread.currentThread();
        // A CopyOnWriteArrayList is used because both the worker thread and the test thread add to
        // it and read it.
        final List<String> ran = new CopyOnWriteArrayList<>();
        ThreadHub.runOnMain(() -> ran.add("inline"));
        assertEquals(Arrays.asList("inline"), ran);

        final CountDownLatch posted = new CountDownLatch(1);
        ThreadHub.SingletonHolder.getInstance().workerHandler.post(() -> {
            ran.add(Thread.currentThread() != main ? "worker" : "wrong thread");
            ThreadHub.runOnMain(() -> ran.add(Thread.currentThread() == main ? "main" : "wrong thread"));
            posted.countDown();
        });
        // The latch only proves the worker task finished. The main-thread task it posted is still
        // queued, so it is absent until the looper is idled below.
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("inline", "worker"), ran);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("inline", "worker", "main"), ran);
    }
}
