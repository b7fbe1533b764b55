package com.weldeza.sports.ads;

/**
 * EventReporter: uploads encrypted event data to the server.
 */

final class EventReporter {

    public interface ReportCallback {
        void onResult(boolean success);
    }

}
