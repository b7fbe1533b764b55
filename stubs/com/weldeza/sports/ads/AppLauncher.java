/* Stand-in for the framework's AppLauncher: keeps the application it is started with. */
package com.weldeza.sports.ads;

import android.app.Application;

public final class AppLauncher {
    private static final AppLauncher INSTANCE = new AppLauncher();
    Application application;

    public static AppLauncher getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
    }
}
