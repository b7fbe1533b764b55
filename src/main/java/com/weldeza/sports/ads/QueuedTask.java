/*
 * A unit of work queued by TaskDispatcher, whose lifecycle its QueuedTaskGroup drives. execute
 * starts the group, and the group's fail or complete fan-out calls onFailure or onComplete on each
 * member. Failure, completion and cancel each release the task: it leaves its group and its
 * dispatcher bucket, and another dispatch pass is scheduled.
 */
package com.weldeza.sports.ads;

/**
 * A task belongs to exactly one QueuedTaskGroup and, after TaskDispatcher.add(), to one dispatcher
 * bucket. Every end state goes through release().
 */
public abstract class QueuedTask {
    protected int state = TaskState.STATE_IDLE;
    /**
     * 所属的 组
     */
    protected QueuedTaskGroup group;
    /**
     * 回调
     */
    public QueuedTaskListener listener;
    /**
     * 资源类型
     */
    public Object tag;
    /**
     * 任务发布者,资源下载队列
     */
    TaskDispatcher dispatcher;
    private RepeatingTimer timer;

    protected QueuedTask(QueuedTaskGroup group) {
        this.group = group;
        // Registering in the constructor means the group knows the task before it is ever
        // dispatched.
        this.group.addTask(this);
    }

    private void release() {
        listener = null;
        // This may empty the group, which then stops itself.
        group.removeTask(this);

        final TaskDispatcher dispatcher = this.dispatcher;
        if (dispatcher != null) {
            // A task sits in a bucket of only one list, so the wait list is searched only when the
            // work list had no match.
            if (!TaskDispatcher.removeTask(this, dispatcher.workList)) {
                TaskDispatcher.removeTask(this, dispatcher.waitList);
            }

            if (dispatcher.workList.isEmpty() && dispatcher.waitList.isEmpty()) {
                AutopilotLogger.logDebug("Task dispatcher becomes empty.");
            }

            // 通过 Handler 异步让 TaskDispatcher 重新调度下一个任务。
            if (dispatcher.pollTimer != null) {
                dispatcher.pollTimer.cancel();
            }
            // Dispatch runs later on the current thread's Looper, not inside this call. Replacing
            // a pending timer merges several releases into one dispatch pass.
            dispatcher.pollTimer = new RepeatingTimer();
            dispatcher.pollTimer.start(new Runnable() {
                @Override
                public final void run() {
                    dispatcher.dispatch();
                }
            });
        }

        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * The state is set before the listener runs, and the listener is called before release clears
     * it.
     */
    protected void onFailure(ErrorInfo error) {
        state = TaskState.STATE_FAILED;
        if (listener != null) {
            listener.onFailure(error);
        }
        release();
    }

    /**
     * Returning true makes TaskDispatcher put this task into the other task's bucket and group, so
     * they start and finish together; the default gives every task its own bucket.
     */
    public boolean isConflictWith(QueuedTask other) {
        return false;
    }

    protected void onComplete() {
        state = TaskState.STATE_COMPLETED;
        if (listener != null) {
            listener.onSuccess();
        }
        release();
    }

    protected final QueuedTaskGroup getGroup() {
        return group;
    }

    /**
     * Moves the task into another group and takes on that group's state, so a task that joins a
     * started group does not start it again.
     */
    final void setGroup(QueuedTaskGroup group) {
        this.group.removeTask(this);
        this.group = group;
        this.state = this.group.getState();
        this.group.addTask(this);
    }

    public final void execute() {
        // Only an idle task can start; a second call does nothing.
        if (state != TaskState.STATE_IDLE) {
            return;
        }

        state = TaskState.STATE_STARTED;

        // The group starts only once; later members wait for its fan-out.
        group.start();
    }

    /**
     * Cancelling releases the task without calling the listener.
     */
    public void cancel() {
        state = TaskState.STATE_CANCELLED;
        release();
    }
}
