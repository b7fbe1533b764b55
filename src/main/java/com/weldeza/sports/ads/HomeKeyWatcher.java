/*
 * Reports home-key presses to an optional listener through an inner receiver bound to its outer
 * watcher. The caller registers receiver with filter on context, and can set homeKeyListener at
 * any time.
 */
package com.weldeza.sports.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Turns the system "close dialogs" broadcast into a home-key callback. Nothing fires until
 * homeKeyListener is set; homeKeyPressed records the press while receiver is registered with filter.
 */
public final class HomeKeyWatcher {
    public Context context;
    public HomeKeyReceiver receiver;
    public HomeKeyListener homeKeyListener;
    public IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    /**
     * Set to true on a home press and never reset inside this class.
     */
    public boolean homeKeyPressed;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        receiver = new HomeKeyReceiver();
    }

    public interface HomeKeyListener {
        void onHomePressed();
    }

    public final class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            HomeKeyWatcher watcher = HomeKeyWatcher.this;
            // Null intents, other actions and any other reason value are ignored.
            if (intent != null && "android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction()) &&
                    "homekey".equals(intent.getStringExtra("reason"))) {
                watcher.homeKeyPressed = true;
                if (watcher.homeKeyListener != null) {
                    watcher.homeKeyListener.onHomePressed();
                }
            }
        }
    }
}
