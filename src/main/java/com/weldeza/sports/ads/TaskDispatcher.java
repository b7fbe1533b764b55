/*
 * Schedules QueuedTasks in buckets. Each bucket lists tasks that conflict with its first task and
 * share that task's group. At most maxConcurrent buckets sit in workList, and the rest wait in
 * FIFO order in waitList. add merges a task into a matching bucket or appends a new one, and
 * dispatch moves buckets from waitList to workList and executes their tasks. QueuedTask.release
 * removes finished tasks and triggers the next dispatch. With a limit of 4 and six unrelated
 * tasks, four start at once, and each release lets one waiting bucket in.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;

public final class TaskDispatcher {
    public List<List<QueuedTask>> workList;
    public List<List<QueuedTask>> waitList;

    private int maxConcurrent;
    /**
     * 是否在添加任务后自动调度
     */
    private boolean autoDispatch;
    private boolean paused;
    RepeatingTimer pollTimer;

    public TaskDispatcher() {
        this(10);
    }

    public TaskDispatcher(int maxConcurrent) {
        this.maxConcurrent = maxConcurrent;
        // The limit counts buckets, not tasks; a bucket may hold several merged tasks.
        workList = new ArrayList<List<QueuedTask>>(maxConcurrent);
        waitList = new ArrayList<List<QueuedTask>>();
        autoDispatch = true;
    }

    /**
     * Removes the task from the first bucket that contains it, and drops that bucket once it is
     * empty, which frees its slot.
     */
    static boolean removeTask(QueuedTask task, List<List<QueuedTask>> taskQueue) {
        boolean removed = false;
        List<QueuedTask> queue = null;

        for (List<QueuedTask> tasks : taskQueue) {
            if (tasks.contains(task)) {
                tasks.remove(task);
                queue = tasks;
                removed = true;
                break;
            }
        }

        if (removed) {
            if (queue.isEmpty()) {
                taskQueue.remove(queue);
            }
        }

        return removed;
    }

    /**
     * Compares only each bucket's first task. On a match, the task takes that task's group, joins
     * the bucket, and the bucket's index is returned; -1 means no bucket matched.
     */
    private static int findCompatibleBucket(QueuedTask task, List<List<QueuedTask>> taskQueue) {
        for (int i = 0; i < taskQueue.size(); i++) {
            List<QueuedTask> tasks = taskQueue.get(i);
            if (tasks.isEmpty()) {
                continue;
            }

            QueuedTask first = tasks.get(0);
            if (task.isConflictWith(first)) {
                task.setGroup(first.getGroup());
                tasks.add(task);
                return i;
            }
        }
        return -1;
    }

    private void dispatchIfAuto() {
        if (autoDispatch) {
            dispatch();
        }
    }

    protected final void dispatch() {
        if (paused) {
            return;
        }

        /**
         * 工作队列未满时，从等待队列中取出任务组执行
         */
        while (workList.size() < maxConcurrent) {
            // 当等待队列 为空的时候，跳出循环
            if (waitList.size() <= 0) {
                break;
            }
            //  当满足条件，并且添加到 至执行中。
            // 从等待队列 一个一个执行下载
            // 执行下载之前，会将当前任务集合 从等待队列中删除，
            List<QueuedTask> tasks = waitList.get(0);
            waitList.remove(0);
            workList.add(tasks);

            // Iterates over a copy so the bucket can change while its tasks start.
            for (QueuedTask task : new ArrayList<QueuedTask>(tasks)) {

                task.execute();
                AutopilotLogger.logDebug("Start task:" + task);
            }
        }

        AutopilotLogger.logDebug("Wait List:" + waitList.size() + "  Work List:" + workList.size());
    }

    public final void add(QueuedTask task) {
        task.dispatcher = this;
        /**
         * 工作队列中存在可合并的任务组时，直接加入该组
         */
        int index = findCompatibleBucket(task, workList);
        // A task merged into a running bucket is not executed here: its group has already started,
        // so the task finishes with the group's fan-out.
        if (index >= 0) { // 先 hold 住任务
            return;
        }
        /**
         * 存在 等待中的 task 任务集合
         */
        index = findCompatibleBucket(task, waitList);
        //不存在当前任务，则添加
        if (index < 0) {
            // No waiting bucket matched, so the task starts a new bucket at the back of the queue.
            index = waitList.size();
            List<QueuedTask> pending = new ArrayList<QueuedTask>();
            pending.add(task);
            waitList.add(pending);
        }

        AutopilotLogger.logDebug("Wait List:" + waitList.size() + "  Work List:" + workList.size());

        // Dispatching right away lets a new bucket start at once when a work slot is free.
        dispatchIfAuto();
    }
}
