/*
 * A log delegate that allows logging exactly when the application's debug flag is set, and keeps
 * its HttpClientConfig owner.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

public final class DebugLogDelegate extends LogDelegate {
    @Override
    public boolean isLoggable() {

        return HSApplication.isDebugging;
    }

    final HttpClientConfig owner;

    public DebugLogDelegate(HttpClientConfig owner, LogWriter writer) {
        super(writer);
        this.owner = owner;
    }
}
