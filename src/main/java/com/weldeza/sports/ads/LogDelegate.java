/*
 * Adapts a LogWriter to the LogTarget interface: each message goes straight to the wrapped writer,
 * and isLoggable always returns true.
 */
package com.weldeza.sports.ads;

import static com.weldeza.sports.ads.Preconditions.checkNotNull;

public class LogDelegate implements LogTarget {

    private final LogWriter delegate;

    public LogDelegate(LogWriter delegate) {
        // A null writer fails here with NullPointerException rather than at the first write.
        this.delegate = checkNotNull(delegate);
    }

    @Override
    public final void write(String tag, String message) {
        delegate.write(tag, message);
    }

    @Override
    public boolean isLoggable() {
        return true;
    }
}
