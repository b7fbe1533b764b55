/* Stand-in for Umeng push's PushAgent: holds the handlers; no push service, so register reports failure. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    final Context context;
    UmengMessageHandler messageHandler;
    UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Fails at once here; Umeng's register contacts its push service and can deliver a device
     * token.
     */
    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no push service");
    }

    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }
}
