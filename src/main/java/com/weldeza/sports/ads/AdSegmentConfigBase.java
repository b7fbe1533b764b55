package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs AdTasks, at most maxConcurrent at once, in the order of tasks. Tasks given to load that
 * load the same thing share one slot: each slot is a list in loadingTasks (running) or
 * pendingTasks (waiting).
 */
public class AdSegmentConfigBase {
    public final List<AdTask> tasks = new ArrayList<>();
    public final List<List<AdTask>> loadingTasks = new ArrayList<>();
    public final List<List<AdTask>> pendingTasks = new ArrayList<>();
    private final int maxConcurrent;
    private final boolean autoStart;
    private boolean started;

    public AdSegmentConfigBase() {
        this(1);
    }

    public AdSegmentConfigBase(int maxConcurrent) {
        this(maxConcurrent, true);
    }

    public AdSegmentConfigBase(int maxConcurrent, boolean autoStart) {
        this.maxConcurrent = Math.max(1, maxConcurrent);
        this.autoStart = autoStart;
    }

    public final void addTask(AdTask task) {
        task.group = this;
        tasks.add(task);
        if (started || autoStart) {
            startTasks();
        }
    }

    /**
     * A copy, so callers may rebuild the list through clearTasks/addTask while holding it.
     */
    public final List<AdTask> getTasks() {
        return new ArrayList<>(tasks);
    }

    public final int getTaskCount() {
        return tasks.size();
    }

    /**
     * Queues a task. With first set it goes before the waiting ones. A task that loads the same
     * thing as a queued one joins that one's slot.
     */
    public final void load(AdTask task, boolean first) {
        task.group = this;
        List<AdTask> slot = findSlot(task, loadingTasks);
        if (slot != null) {
            slot.add(task);
            tasks.add(task);
            task.start();
            return;
        }
        slot = findSlot(task, pendingTasks);
        if (slot == null) {
            slot = new ArrayList<>();
            if (first) {
                pendingTasks.add(0, slot);
            } else {
                pendingTasks.add(slot);
            }
        }
        slot.add(task);
        tasks.add(task);
        startTasks();
    }

    private static List<AdTask> findSlot(AdTask task, List<List<AdTask>> slots) {
        for (List<AdTask> slot : slots) {
            if (!slot.isEmpty() && task.isSamePlacement(slot.get(0))) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Starts waiting tasks while fewer than maxConcurrent run.
     */
    public final void startTasks() {
        started = true;
        while (loadingTasks.size() < maxConcurrent && !pendingTasks.isEmpty()) {
            List<AdTask> slot = pendingTasks.remove(0);
            loadingTasks.add(slot);
            for (AdTask task : new ArrayList<>(slot)) {
                task.start();
            }
        }
        for (AdTask task : new ArrayList<>(tasks)) {
            if (loadingTasks.size() >= maxConcurrent) {
                break;
            }
            if (task.getTask().getState() == AdapterState.IDLE && findSlot(task, pendingTasks) == null && !inSlots(task)) {
                List<AdTask> slot = new ArrayList<>();
                slot.add(task);
                loadingTasks.add(slot);
                task.start();
            }
        }
    }

    private boolean inSlots(AdTask task) {
        for (List<AdTask> slot : pendingTasks) {
            if (slot.contains(task)) {
                return true;
            }
        }
        return false;
    }

    public void onTaskFinished(AdTask task) {
        tasks.remove(task);
        task.group = null;
        removeFrom(task, loadingTasks);
        removeFrom(task, pendingTasks);
        if (started) {
            startTasks();
        }
    }

    private static void removeFrom(AdTask task, List<List<AdTask>> slots) {
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).remove(task)) {
                if (slots.get(i).isEmpty()) {
                    slots.remove(i);
                }
                return;
            }
        }
    }

    /**
     * Stops every task; each listener gets onFinish.
     */
    public final void clearTasks() {
        started = false;
        for (AdTask task : new ArrayList<>(tasks)) {
            task.cancel();
        }
        tasks.clear();
        loadingTasks.clear();
        pendingTasks.clear();
    }

    /**
     * Stops every task without telling its listener.
     */
    public final void releaseTasks() {
        for (AdTask task : new ArrayList<>(tasks)) {
            task.release();
        }
        clearTasks();
    }
}
