package com.weldeza.sports.ads;

/**
 * Log Printer.
 */
public interface LogPrinter {

    /**
     * Handles printing
     *
     * @param priority the log priority (Log.DEBUG, Log.INFO, Log.ERROR etc.)
     * @param tag      Your tag of the log
     * @param message  the message to print
     */
    void print(int priority, String tag, String message);
}
