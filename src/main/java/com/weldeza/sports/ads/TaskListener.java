package com.weldeza.sports.ads;

/**
 * A duty: started and stopped as the current one of its group, told when one of its tasks is
 * updated.
 */
public interface TaskListener {
    void onTaskStarted();

    void onTaskStopped();

    void onTaskUpdated(Task task);
}
