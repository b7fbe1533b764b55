/*
 * Completion callback whose onComplete does nothing; the stored client is not read by any shown
 * code.
 */
package com.weldeza.sports.ads;

final class NoOpCompletionCallback implements CompletionCallback {
    final ReportClient client;

    NoOpCompletionCallback(ReportClient client) {
        this.client = client;
    }

    @Override
    public final void onComplete() {
    }
}
