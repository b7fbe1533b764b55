/* Stand-in for the short-video SDK's handler that passes messages to a weakly held callback. */
package com.bytedance.sdk.dp.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    public interface WeakHandlerCallback {
        void handleMsg(Message msg);
    }

    private final WeakReference<WeakHandlerCallback> callback;

    public WeakHandler(Looper looper, WeakHandlerCallback callback) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        WeakHandlerCallback target = callback.get();
        if (target != null) {
            target.handleMsg(msg);
        }
    }
}
