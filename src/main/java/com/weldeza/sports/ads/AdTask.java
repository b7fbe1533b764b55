package com.weldeza.sports.ads;

/**
 * One unit of work run by an AdSegmentConfigBase. It wraps the BaseAdTask that does the work and
 * tells listener and group how it ended.
 */
public abstract class AdTask {
    private final BaseAdTask task;
    public AdLoadListener listener;
    /**
     * Tag of whoever started the task, so that owner can cancel its own tasks.
     */
    public String ownerTag;
    AdSegmentConfigBase group;

    protected AdTask(BaseAdTask task) {
        this.task = task;
        task.owner = this;
    }

    public final BaseAdTask getTask() {
        return task;
    }

    /**
     * True when both tasks load the same thing and may share one slot.
     */
    public boolean isSamePlacement(AdTask task) {
        return false;
    }

    final void start() {
        task.start();
    }

    /**
     * Stops the task; its listener gets onFinish and its group drops it.
     */
    public void cancel() {
        task.stop();
    }

    public void release() {
        listener = null;
        cancel();
    }

    final void onEnded(int state, ErrorResult error) {
        AdLoadListener l = listener;
        if (l != null) {
            if (state == AdapterState.LOADED) {
                l.onSuccess(this);
            } else if (state == AdapterState.FAILED) {
                l.onFailure(this, error);
            } else {
                l.onFinish(this);
            }
        }
        AdSegmentConfigBase g = group;
        if (g != null) {
            g.onTaskFinished(this);
        }
    }
}
