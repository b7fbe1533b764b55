/*
 * Holds ad requests made before initialization finishes. AdsManager adds load and preload tasks to
 * the tasks list while holding that list's own lock. Once ready, it runs execute on each task in
 * insertion order and then clears the list. All of these accesses synchronize on the list object
 * itself.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;

public final class PendingTaskQueue {
    /**
     * Not thread-safe by itself; every caller must hold this list's lock.
     */
    List<PendingTask> tasks = new ArrayList<>();

    public static final class PendingTaskType {
        public static final int LOAD = 1;
        public static final int PRELOAD = 2;

        protected PendingTaskType() {
        }
    }

    /**
     * The base execute does nothing. priority is passed through to the load or preload call when
     * the task is replayed.
     */
    abstract static class PendingTask {
        protected int priority;
        private int taskType;

        private PendingTask(int taskType, int priority) {
            this.taskType = taskType;
            this.priority = priority;
        }

        public void execute() {
        }
    }

    /**
     * Replays PlacementAdLoader.load with the priority and listener captured when it was queued.
     */
    static final class PendingLoadTask extends PendingTask {
        /**
         * Package-visible so removePendingLoadTask can match tasks by loader identity.
         */
        PlacementAdLoader adLoader;
        private PlacementAdLoader.AdLoadListener listener;

        public PendingLoadTask(int priority, PlacementAdLoader adLoader, PlacementAdLoader.AdLoadListener listener) {
            super(PendingTaskType.LOAD, priority);
            this.adLoader = adLoader;
            this.listener = listener;
        }

        @Override
        public final void execute() {
            // priority holds the value given as n to queueLoadTask.
            this.adLoader.load(priority, listener);
        }
    }

    static final class PendingPreloadTask extends PendingTask {
        private AdType adType;
        private String placement;

        public PendingPreloadTask(AdType adType, int priority, String placement) {
            super(PendingTaskType.PRELOAD, priority);
            this.adType = adType;
            this.placement = placement;
        }

        /**
         * Rewarded video goes to AdSourceFactory, interstitial to AdManager, and express and
         * native to their type managers. Any other type only logs entry and exit.
         */
        @Override
        public final void execute() {
            super.execute();
            GoldenEyeLogger.infoTagged("PendingLoadTasks", "PendingPreloadTask in");
            switch (adType) {
                case REWARDED_VIDEO:
                    GoldenEyeLogger.infoTagged("PendingLoadTasks", "PendingPreloadTask in video");
                    AdSourceFactory.getInstance().preload(priority, placement);
                    break;
                case INTERSTITIAL:
                    GoldenEyeLogger.infoTagged("PendingLoadTasks", "PendingPreloadTask in interstitial");
                    AdManager.getInstance().preload(priority, placement);
                    break;
                case EXPRESS:
                    GoldenEyeLogger.infoTagged("PendingLoadTasks", "PendingPreloadTask in express");
                    ExpressAdTypeManager.getInstance().preload(priority, placement);
                    break;
                case NATIVE:
                    GoldenEyeLogger.infoTagged("PendingLoadTasks", "PendingPreloadTask in native");
                    NativeAdTypeManager.getInstance().preload(priority, placement);
            }

            GoldenEyeLogger.infoTagged("PendingLoadTasks", "PendingPreloadTask out");
        }
    }
}
