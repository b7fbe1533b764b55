package com.weldeza.sports.ads;

final class ReportClient$7 implements CompletionCallback {
    final ReportClient client;

    ReportClient$7(ReportClient client) {
        // The stored client is not read. Completion does nothing.
        this.client = client;
    }

    @Override
    public final void onComplete() {
    }
}
