/*
 * Runs a group of ad tasks with an optional deadline and reports completion to a DispatchCallback.
 * Completion is reported when the group is empty, when the last task finishes, or when the
 * deadline expires.
 */
package com.weldeza.sports.ads;

public final class TaskGroup extends AdSegmentConfigBase {

  public interface DispatchCallback {

    void onDispatchFinished();
  }

  private RepeatingTimer timer;
  private DispatchCallback callback;

  public TaskGroup(int p) {
    super(p, false);
  }

  final void cancel() {
    if (timer != null) {
      timer.cancel();
    }
    if (callback != null) {
      callback.onDispatchFinished();
    }
  }

  /**
   * A positive delay clears the remaining tasks and reports completion when it expires. A delay of
   * 0 clears the tasks and reports at once. A negative delay sets no deadline, so completion is
   * reported only when the tasks run out.
   */
  public final void dispatch(long delay, DispatchCallback callback) {
    this.callback = callback;
    if (timer != null) {
      timer.cancel();
    }
    if (getTaskCount() == 0) {

      cancel();
      return;
    }
    if (delay > 0) {
      timer = new RepeatingTimer();
      timer.start(new Runnable() {
        @Override
        public void run() {
          clearTasks();
          cancel();
        }
      }, delay);
    } else if (delay == 0) {
      clearTasks();
      cancel();
    }
    startTasks();
  }

  @Override
  public final void onTaskFinished(AdTask task) {
    super.onTaskFinished(task);

    if (getTaskCount() == 0) {
      cancel();
    }
  }
}
