/*
 * Delivers a failed load on the handler thread: moves a LOADING adapter to FAILED, reports the
 * failure for countPerLoad ads and informs any attached listener.
 */
package com.weldeza.sports.ads;

final class LoadFailedTask implements Runnable {
    final AdAdapter adapter;
    final ErrorResult error;

    LoadFailedTask(AdAdapter adapter, ErrorResult error) {
        this.adapter = adapter;
        this.error = error;
    }

    @Override
    public final void run() {
        if (this.adapter.state == AdapterState.LOADING) {
            this.adapter.state = AdapterState.FAILED;
        }
        if (this.adapter.listener != null) {
            this.adapter.onAdapterFailed(this.error, this.adapter.config.countPerLoad);
            this.adapter.listener.onResult(null, this.error);
        }
        // With the state no longer LOADING, release() skips cancel reporting.
        this.adapter.release();
    }
}
