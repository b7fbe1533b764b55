package com.weldeza.sports.ads;

/**
 * The work of one AdTask. It runs once: start leads to finish, fail or a stop, and each ends it
 * through onStop before the owning AdTask is told.
 */
public abstract class BaseAdTask {
    private int state = AdapterState.IDLE;
    AdTask owner;

    protected abstract void onStart();

    protected void onStop() {
    }

    public final int getState() {
        return state;
    }

    final void start() {
        if (state != AdapterState.IDLE) {
            return;
        }
        state = AdapterState.LOADING;
        onStart();
    }

    final void stop() {
        end(AdapterState.STOPPED, null);
    }

    protected final void finish() {
        end(AdapterState.LOADED, null);
    }

    protected final void fail(ErrorResult error) {
        end(AdapterState.FAILED, error);
    }

    private void end(int newState, ErrorResult error) {
        if (state != AdapterState.LOADING && !(newState == AdapterState.STOPPED && state == AdapterState.IDLE)) {
            return;
        }
        state = newState;
        onStop();
        if (owner != null) {
            owner.onEnded(newState, error);
        }
    }
}
