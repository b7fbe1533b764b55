package com.weldeza.sports.ads;

public interface LogWriter {
    /**
     * Write the log to the appropriate place.
     *
     * @param tag the Tag of your Logs
     * @param msg your actual message from wherever
     */
    void write(String tag, String msg);
}
