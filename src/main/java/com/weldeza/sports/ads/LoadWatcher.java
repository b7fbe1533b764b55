/*
 * Throttles ad placement loads by this process's CPU use. enqueue adds a controller to a shared
 * pending queue, re-sorts it and, when the queue was empty, starts a repeating timer on
 * ThreadHub's placement handler. Each timer run samples the process CPU time from /proc, turns it
 * into a load percentage, and moves at most one controller from pendingLoads to loadingAds by
 * posting an InitiativeRequestRunnable when load, in-flight count and spacing allow it. The timer
 * cancels itself and resets its backoff state once the queue is empty. All static state is guarded
 * by the LoadWatcher class lock, which both the synchronized methods and the timer task take.
 */
package com.weldeza.sports.ads;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class LoadWatcher {
    /**
     * A dispatch is allowed only while AdPlacementController.loadingCount is at most this value.
     */
    static int maxPendingLoads;
    /**
     * Percentage threshold compared against currentCpuLoad; it also sets the overload steps, since
     * recentOverloadTimes is the load divided by this value.
     */
    static int cpuLoadLimit;
    /**
     * Controllers waiting to load, kept sorted by enqueue; the timer always takes index 0.
     */
    static final ArrayList<AdPlacementController> pendingLoads = new ArrayList<AdPlacementController>();
    static final ArrayList<AdPlacementController> loadingAds = new ArrayList<AdPlacementController>();
    /**
     * Tick count from the previous sample, kept alongside lastSampleTime so each run can compute a
     * CPU delta over a wall-clock delta.
     */
    static float lastProcessTime;
    static long lastSampleTime;
    static float currentCpuLoad = 0.0f;
    /**
     * Set from the previous run's load and read by the next run's gate, so one run above three
     * times the limit blocks the following dispatch.
     */
    static int recentOverloadTimes = 0;
    static long lastLoadTime = 0L;
    /**
     * Minimum gap between dispatches; raised to 3000 under sustained heavy load and only restored
     * to 1000 when the queue drains.
     */
    static int loadIntervalMillis = 1000;
    static int overloadWithIntervalCount = 0;
    /**
     * Milliseconds per kernel clock tick; stays 10 if the runtime lookup below throws.
     */
    static long clockTickMs = 10L;

    static {
        LoadWatcher.maxPendingLoads =  2;
        LoadWatcher.cpuLoadLimit = 60 ;
        try {
            // Reads sysconf(_SC_CLK_TCK) through reflection on the platform's OsConstants and
            // Libcore.os; for example, a result of 100 ticks per second gives 1000 / 100 = 10 ms
            // per tick.
            final int sc_clk_tck =
                    Class.forName("android.system.OsConstants").getField("_SC_CLK_TCK").getInt(null);
            final Object value = Class.forName("libcore.io.Libcore").getField("os").get(null);
            LoadWatcher.clockTickMs = 1000L / (long)value.getClass().getMethod("sysconf", Integer.TYPE).invoke(value, sc_clk_tck);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static synchronized void removePending(final AdPlacementController e) {
        LoadWatcher.pendingLoads.remove(e);
    }

    /**
     * Takes an IntentHandler but removes from a list of controllers, so nothing is removed unless
     * the object is also the same AdPlacementController.
     */
    static synchronized void removeLoadingAd(final IntentHandler controller) {
        LoadWatcher.loadingAds.remove(controller);
    }

    static synchronized void enqueue(final AdPlacementController adPlacementController) {
        // The timer is started only when the queue was empty, before the new entry is added, so
        // the first run sees a non-empty queue and has a fresh CPU baseline.
        if (LoadWatcher.pendingLoads.isEmpty()) {
            LoadWatcher.lastProcessTime = readProcessCpuTime();
            LoadWatcher.lastSampleTime = System.currentTimeMillis();
            final RepeatingTimer loader = new RepeatingTimer();
            loader.schedule(1000L, 1000, true, ThreadHub.SingletonHolder.getInstance().placementHandler, new Runnable() {
                @Override
                public final void run() {
                    synchronized (LoadWatcher.class) {
                    // The queue can be emptied between runs by removePending, so the run stops the
                    // timer and restores the backoff defaults before sampling.
                    if (LoadWatcher.pendingLoads.isEmpty()) {
                        loader.cancel();
                        LoadWatcher.recentOverloadTimes = 0;
                        LoadWatcher.loadIntervalMillis = 1000;
                        LoadWatcher.overloadWithIntervalCount = 0;
                        LoadWatcher.lastLoadTime = 0L;
                    }
                    else {
                        final float currentCpuTime = readProcessCpuTime();
                        final long currentTimeMillis = System.currentTimeMillis();

                        // Converts the tick delta into CPU milliseconds and divides by elapsed
                        // milliseconds; e.g. 30 ticks at 10 ms over 1000 ms gives 30 * 10 * 100 /
                        // 1000 = 30 percent. On several cores the result can exceed 100.
                        final float totalLoad =
                                (currentCpuTime - LoadWatcher.lastProcessTime) * LoadWatcher.clockTickMs * 100.0f
                                        / (currentTimeMillis - LoadWatcher.lastSampleTime);

                        LoadWatcher.lastSampleTime = currentTimeMillis;
                        LoadWatcher.lastProcessTime = currentCpuTime;
                        // A zero or negative delta leaves the last load in place rather than
                        // reporting an idle process.
                        if (totalLoad > 0) {
                            LoadWatcher.currentCpuLoad = totalLoad;
                        }
                        GoldenEyeLogger.infoTagged("LoadWatcher","currentCPULoad"+LoadWatcher.currentCpuLoad+",recent OverLoad Times:"+LoadWatcher.recentOverloadTimes+
                                ",CurrentAdsLoadIntervals:"+LoadWatcher.loadIntervalMillis+",OverLoadWithLoadIntervals:"+LoadWatcher.overloadWithIntervalCount);
                        boolean isloaded = false;

                        // All four must hold: in-flight count within maxPendingLoads, load under
                        // the limit, the previous run not three or more times over the limit, and
                        // more than loadIntervalMillis since the last dispatch. With lastLoadTime
                        // at 0 the spacing test always passes.
                        if (AdPlacementController.loadingCount <= LoadWatcher.maxPendingLoads && currentCpuLoad < LoadWatcher.cpuLoadLimit &&
                                recentOverloadTimes < 3 && currentTimeMillis - LoadWatcher.lastLoadTime > loadIntervalMillis) {
                            GoldenEyeLogger.infoTagged("LoadWatcher","load ads,recent OverLoad Times:"+LoadWatcher.recentOverloadTimes);
                            // Takes the best-ranked controller, so ordering set by enqueue decides
                            // who loads first.
                            final AdPlacementController adPlacementController = pendingLoads.get(0);

                            pendingLoads.remove(0);
                            loadingAds.add(adPlacementController);
                            GoldenEyeLogger.infoTagged("LoadWatcher","freeLoad  "+adPlacementController.config.placementId);

                            ThreadHub.SingletonHolder.getInstance().placementHandler.post(new InitiativeRequestRunnable(adPlacementController, AppState.getContext(), null));
                            isloaded = true;
                        }

                        // More than five seconds without a dispatch clears the heavy-load streak.
                        if (currentTimeMillis - LoadWatcher.lastLoadTime > 5000L) {
                            LoadWatcher.overloadWithIntervalCount = 0;
                        }
                        // Recomputed from scratch each run; e.g. a load of 130 percent with a
                        // limit of 60 gives 130 / 60 = 2.
                        LoadWatcher.recentOverloadTimes = 0;
                        if (LoadWatcher.currentCpuLoad > LoadWatcher.cpuLoadLimit) {
                            try {
                                LoadWatcher.recentOverloadTimes += (int) (LoadWatcher.currentCpuLoad / LoadWatcher.cpuLoadLimit);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Only runs within five seconds of a dispatch and above twice the
                            // limit count toward the streak; the third such run sets the interval
                            // to 3000 ms and restarts the count.
                            if (currentTimeMillis - LoadWatcher.lastLoadTime <= 5000L && LoadWatcher.currentCpuLoad > LoadWatcher.cpuLoadLimit * 2) {
                                LoadWatcher.overloadWithIntervalCount++;
                                if (LoadWatcher.overloadWithIntervalCount > 2) {
                                    LoadWatcher.loadIntervalMillis = 3000;
                                    LoadWatcher.overloadWithIntervalCount = 0;
                                }
                            }
                        }
                        // Recorded after the overload checks, so those checks measure time since
                        // the previous dispatch, not this one.
                        if (isloaded) {
                            LoadWatcher.lastLoadTime = currentTimeMillis;
                        }
                        // Stops the timer as soon as the last entry has been dispatched, resetting
                        // the same state as the empty-queue branch.
                        if (LoadWatcher.pendingLoads.isEmpty()) {
                            loader.cancel();
                            LoadWatcher.recentOverloadTimes = 0;
                            LoadWatcher.loadIntervalMillis = 1000;
                            LoadWatcher.overloadWithIntervalCount = 0;
                            LoadWatcher.lastLoadTime = 0L;
                        }
                    }
                    }
                }
            });
        }
        // A controller already waiting is not added twice, but the queue is still re-sorted.
        if (!LoadWatcher.pendingLoads.contains(adPlacementController)) {
            LoadWatcher.pendingLoads.add(adPlacementController);
        }
        Collections.sort(LoadWatcher.pendingLoads, new Comparator<AdPlacementController>() {
            @Override
            public final int compare(final AdPlacementController adPlacementController, final AdPlacementController adPlacementController2) {
                // Orders by descending fetch success rate, then by ascending callFetchCount; the
                // rate term is doubled so that, with Float.compare giving -1, 0 or 1, it outweighs
                // the count term.
                return Float.compare(adPlacementController2.getFetchSuccessRate(), adPlacementController.getFetchSuccessRate()) * 2 + Float.compare(adPlacementController.callFetchCount, adPlacementController2.callFetchCount);
            }
        });
    }

    /**
     * Sums the CPU tick counters of this process read from its /proc stat line; the result only
     * means something as a difference between two calls.
     */
    static long readProcessCpuTime() {
        FileInputStream in = null;
        InputStreamReader ris = null;
        BufferedReader reader = null;
        String[] array = null;
        try {
            in = new FileInputStream("/proc/" + android.os.Process.myPid() + "/stat");
            ris = new InputStreamReader(in);
            reader = new BufferedReader(ris, 1000);

            final String readLine = reader.readLine();
            // Fields are taken by their position after splitting on single spaces, as indexed
            // below.
            array = readLine.split(" ");
        }catch (IOException e){
            e.printStackTrace();
        }
        finally {
            try {
                if (reader != null)
                    reader.close();
                if (ris != null)
                    ris.close();
                if (in != null)
                    in.close();
            }catch (IOException ignore){

            }

        }
        // utime + stime + cutime + cstime of this process, in clock ticks
        final long long1 = Long.parseLong(array[13]);
        final long long2 = Long.parseLong(array[14]);
        final long long3 = Long.parseLong(array[15]);
        final long long4 = Long.parseLong(array[16]);
        return long1 + long2 + long3 + long4;
    }
}
