/* Stand-in for Tinker's ApplicationLike: the application a patch loader would wrap. There is no patch loader here. */
package com.tencent.tinker.entry;

import android.app.Application;

public abstract class ApplicationLike {
    private final Application application;

    public ApplicationLike(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
