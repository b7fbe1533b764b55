/*
 * A destination for log lines; LoggerImpl calls write only when isLoggable returns true.
 */
package com.weldeza.sports.ads;

public interface LogTarget {

    void write(String tag, String msg);

    boolean isLoggable();
}
