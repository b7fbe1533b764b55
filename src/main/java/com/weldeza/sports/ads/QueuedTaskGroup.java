/*
 * Groups tasks that share one outcome. The first start calls onStart, and a later fail or complete
 * reports that outcome to every member asynchronously through a RepeatingTimer. Each member
 * removes itself as it ends. When the list is empty the group stops, cancels its timer and ends in
 * STATE_CANCELLED.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;

public abstract class QueuedTaskGroup {
    public final List<QueuedTask> tasks = new ArrayList<QueuedTask>();
    /**
     * 状态值
     */
    protected int state = TaskState.STATE_IDLE;
    /**
     * 计时器，用于异步回调当前任务集合里的所有任务。
     */
    protected RepeatingTimer timer;

    protected abstract void onStart();

    /**
     * Runs when the last task leaves; cancelling the timer drops any fan-out still pending.
     */
    protected void onStop() {
        state = TaskState.STATE_CANCELLED;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Subclasses do their work in onStart, which runs at most once per group because the state
     * leaves IDLE first and is never set back.
     */
    protected final void start() {
        if (state != TaskState.STATE_IDLE) {
            return;
        }

        state = TaskState.STATE_STARTED;

        onStart();
    }

    final void removeTask(QueuedTask task) {
        tasks.remove(task);

        if (tasks != null && tasks.isEmpty()) {
            // 任务全部执行完毕
            onStop();
        }
    }

    /**
     * Only the first fail() or complete() schedules a fan-out; later calls just change state. Each
     * onFailure() removes its task from tasks, hence the copy.
     */
    public final void fail(final ErrorInfo error) {
        state = TaskState.STATE_FAILED;

        if (timer != null) {
            return;
        }

        timer = new RepeatingTimer();

        timer.start(new Runnable() {
            @Override
            public void run() {
                List<QueuedTask> taskList = new ArrayList<QueuedTask>(tasks);
                for (QueuedTask task : taskList) {
                    if (task != null) {
                        task.onFailure(error);
                    }
                }
            }
        });
    }

    public final void complete() {
        // Only complete sets stopped; fail leaves it false.
        stopped = true;
        state = TaskState.STATE_COMPLETED;

        if (timer != null) {
            return;
        }

        timer = new RepeatingTimer();
        /**
         *  回调当前任务集合里所有  执行完成 任务的回调。
         */
        timer.start(new Runnable() {
            @Override
            public void run() {
                List<QueuedTask> taskList = new ArrayList<QueuedTask>(tasks);
                for (QueuedTask task : taskList) {
                    if (task != null) {
                        task.onComplete();
                    }
                }
            }
        });
    }

    public boolean stopped = false;

    protected final int getState() {
        return state;
    }

    /**
     * Duplicates are ignored, so a task is listed only once, even when setGroup adds it again.
     */
    final void addTask(QueuedTask task) {
        if (tasks.contains(task)) {
            return;
        }

        tasks.add(task);
    }
}
