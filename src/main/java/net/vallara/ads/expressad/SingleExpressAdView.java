/*
 * Hosts an express ad in a RelativeLayout and records how the user last left it. When the window
 * goes GONE without focus, it logs either that reason with the ad's tag and unit ids or an
 * auto-click entry. A static receiver for CLOSE_SYSTEM_DIALOGS is registered once on the app
 * context when the class loads, and it turns home and recent-apps presses into messages on a
 * shared dispatcher. Each view subscribes its listener to those keys while visible and
 * unsubscribes when gone. Touching the view and the screen being off set the key locally instead.
 */
package net.vallara.ads.expressad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.MessageDispatcher;
import com.weldeza.sports.ads.MessageListener;
import com.weldeza.sports.ads.VendorConfig;

public class SingleExpressAdView extends RelativeLayout {
    private static final String TAG = SingleExpressAdView.class.getSimpleName();

    /**
     * Shared by every instance, so one receiver dispatch reaches every view whose listener is
     * currently registered.
     */
    private static MessageDispatcher keyListenerRegistry = new MessageDispatcher();
    private static KeyEventBroadcastReceiver keyEventReceiver = new KeyEventBroadcastReceiver();

    static {
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        try {
            AppState.getContext().registerReceiver(keyEventReceiver, filter1);
        } catch (Throwable t) {
        }
    }

    private String adUnitId;
    private String adTag;
    private boolean listenerRegistered;
    /**
     * An empty value means no exit reason has been recorded; it is reset after each GONE handling.
     */
    private String lastTouchKey = "";

    private MessageListener touchKeyListener = new MessageListener() {
        @Override
        public void onAction(String key) {
            // Empty keys are ignored, so the most recent non-empty event always wins.
            if (!TextUtils.isEmpty(key)) {
                lastTouchKey = key;
                GoldenEyeLogger.debugTagged(TAG, "Touch Key: " + lastTouchKey);
            }
        }
    };

    public SingleExpressAdView(Context context, VendorConfig vendor) {
        super(context, null, 0);
        if (vendor != null) {
            // When vendor is null, adUnitId and adTag stay null and the log lines print "null".
            this.adUnitId = vendor.joinIdsBraced();
            adTag = vendor.adapterConfig.name;
        }
    }

    private void unregisterKeyListener() {
        // The flag prevents a double unregister when GONE is reported more than once.
        if (listenerRegistered) {
            keyListenerRegistry.unregister(touchKeyListener);
            listenerRegistered = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN marks a view touch, and the event is still passed on so the ad handles
        // it normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchKey = "NOTIFICATION_TOUCH_KEY_VIEW";
            GoldenEyeLogger.debugTagged(TAG, "Touch Key: " + lastTouchKey);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.GONE) {
            // GONE with focus still held and no app-leave key skips the logging, but the listener
            // is still unregistered below.
            if (!hasWindowFocus() || "NOTIFICATION_ACTIVITY_LEAVE_BY_APP".equals(lastTouchKey)) {
                GoldenEyeLogger.debugTagged(TAG, "onWindowVisibilityGoneAndNoFocus");

                PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                boolean isScreenOn = false;
                try {
                    isScreenOn = pm.isScreenOn();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Screen-off overrides any earlier key, for example a home press followed by the
                // screen turning off.
                if (!isScreenOn) {
                    lastTouchKey = "NOTIFICATION_TOUCH_KEY_SCREEN_OFF";
                }

                int currentKey;
                // For example "NOTIFICATION_TOUCH_KEY_RECENT" maps to 2 and is logged as a touch
                // key, while an empty key maps to -1 and falls to the auto-click log.
                switch (lastTouchKey) {
                    case "NOTIFICATION_TOUCH_KEY_HOME":
                        currentKey = 1;
                        break;
                    case "NOTIFICATION_TOUCH_KEY_RECENT":
                        currentKey = 2;
                        break;
                    case "NOTIFICATION_TOUCH_KEY_SCREEN_OFF":
                        currentKey = 3;
                        break;
                    case "NOTIFICATION_TOUCH_KEY_VIEW":
                        currentKey = 4;
                        break;
                    case "NOTIFICATION_ACTIVITY_LEAVE_BY_APP":
                        currentKey = 0;
                        break;
                    default:
                        currentKey = -1;
                        break;
                }
                // Every recognized key from 0 to 4 counts as a known exit reason; only -1 does
                // not.
                if (currentKey == 0 || currentKey == 1 || currentKey == 2 || currentKey == 3 || currentKey == 4) {
                    GoldenEyeLogger.debugTagged(TAG, "Touch Key: " + lastTouchKey + " _ " + adTag + " _ " + adUnitId);
                } else {
                    GoldenEyeLogger.debugTagged(TAG, "AcbExpressAd_AutoClick: " + adTag + "_" + adUnitId);
                }
                lastTouchKey = "";
            }
            unregisterKeyListener();
        } else if (visibility == View.VISIBLE) {
            // Only the three dispatcher keys are subscribed; view touch and screen-off are set
            // inside this class. INVISIBLE changes neither the registration nor the recorded key.
            if (!listenerRegistered) {
                keyListenerRegistry.register("NOTIFICATION_TOUCH_KEY_HOME", touchKeyListener);
                keyListenerRegistry.register("NOTIFICATION_TOUCH_KEY_RECENT", touchKeyListener);
                keyListenerRegistry.register("NOTIFICATION_ACTIVITY_LEAVE_BY_APP", touchKeyListener);
                listenerRegistered = true;
            }
        }
    }

    public static class KeyEventBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the "homekey" and "recentapps" reasons are forwarded; other reasons and a
            // missing extra are ignored.
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if ("homekey".equals(reason)) {
                        keyListenerRegistry.dispatch("NOTIFICATION_TOUCH_KEY_HOME");
                    } else if ("recentapps".equals(reason)) {

                        keyListenerRegistry.dispatch("NOTIFICATION_TOUCH_KEY_RECENT");
                    }
                }
            }
        }
    }
}
