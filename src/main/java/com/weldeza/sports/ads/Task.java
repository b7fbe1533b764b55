package com.weldeza.sports.ads;

/**
 * A reward a duty hands out: its listener is the duty that made it, execute claims it.
 */
public interface Task {
    TaskListener getListener();

    int getRewardCount();

    void execute();

    final class TaskHelper {
        private TaskHelper() {
        }

        /** Hands the task back to its duty as updated; a task without a listener is dropped. */
        public static void notifyListener(Task task) {
            TaskListener listener = task.getListener();
            if (listener != null) {
                listener.onTaskUpdated(task);
            }
        }
    }
}
