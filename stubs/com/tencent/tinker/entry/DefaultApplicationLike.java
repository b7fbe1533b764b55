/* Stand-in for Tinker's DefaultApplicationLike, the base of Bugly's TinkerApplicationLike. */
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Intent;

public class DefaultApplicationLike extends ApplicationLike {
    public DefaultApplicationLike(Application application, int tinkerFlags, boolean verifyMd5, long applicationStartElapsedTime, long applicationStartMillisTime, Intent resultIntent) {
        super(application);
    }
}
