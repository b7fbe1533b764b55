package com.weldeza.sports.ads;

/**
 * Contract for {@link LoggerImpl}.
 */

public interface LoggerContract {
    void addAdapter(LogTarget logAdapter);

    void log(Object object);
}
