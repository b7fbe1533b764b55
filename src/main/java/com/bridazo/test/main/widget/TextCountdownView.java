/*
 * Shows a countdown as hours and minutes in a TextView, refreshed about twice a second.
 * setCounting starts a java.util.Timer whose CountdownTask posts refreshText to the view's UI
 * thread, and it can also cancel that timer. refreshText works out the time left from startTime
 * and durationMillis against SystemClock.elapsedRealtime, and it cancels the timer once nothing is
 * left. These static methods share the counting flag, the timer and the two time fields. The
 * attach listener cancels the timer while the view is off its window.
 */
package com.bridazo.test.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("AppCompatCustomView")
public final class TextCountdownView extends TextView {
    /**
     * Stored by setListener; refreshText only tests it against null.
     */
    private CountdownListener listener;
    /**
     * Base of the countdown in SystemClock.elapsedRealtime milliseconds, so changing the wall
     * clock does not shift the remaining time.
     */
    private long startTime;
    private long durationMillis;
    /**
     * Gates refreshText. The detach handler stops the timer but leaves this flag as it is, so
     * re-attaching restarts the timer.
     */
    private boolean counting;
    /**
     * Null whenever no countdown timer is scheduled; setCounting relies on this so it never
     * schedules a second one.
     */
    private Timer timer;

    public final void setListener(CountdownListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    /**
     * Called by each constructor, so every instance follows its window attachment.
     */
    private void addAttachListener() {
        this.addOnAttachStateChangeListener((OnAttachStateChangeListener)(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Intrinsics.checkParameterIsNotNull(v, "v");
                // Restarts the timer only if the countdown was still marked as running when the
                // view was detached.
                setCounting(TextCountdownView.this, isCounting(TextCountdownView.this));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Intrinsics.checkParameterIsNotNull(v, "v");
                setCounting(TextCountdownView.this, false);
            }
        }));
    }

    public TextCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.addAttachListener();
    }

    public TextCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.addAttachListener();
    }

    public TextCountdownView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.addAttachListener();
    }

    public static final void refreshText(TextCountdownView view) {
        if (view.counting) {
            // Integer division truncates toward zero: with durationMillis 10000 and 9500 ms
            // elapsed this gives 500 / 1000 = 0, so the last partial second already counts as
            // finished.
            long remainingSeconds = (view.durationMillis - (SystemClock.elapsedRealtime() - view.startTime)) / 1000L;
            String text;
            // Finishing clears the flag, then cancels and drops the timer so a later
            // setCounting(view, true) can create a fresh one.
            if (remainingSeconds <= 0L) {
                view.counting = false;
                if (view.timer != null) {
                    Timer currentTimer = view.timer;
                    if (currentTimer != null) {
                        currentTimer.cancel();
                    }

                    view.timer = null;
                }
            }

            if (remainingSeconds <= 0L) {
                text = "0小时:0分";
            } else {
                // Minutes are rounded up. For example, 3725 s gives (3725+59)/60 = 63 minutes, shown
                // as 1 hour and 3 minutes, and 59 s shows as 0 hours and 1 minute.
                long totalMinutes = (remainingSeconds + 59L) / 60L;
                text = (totalMinutes / 60L) + "小时:" + (totalMinutes % 60L) + "分钟";
            }

            view.setText(text);
            if (remainingSeconds >= 0L && view.listener != null) {
                view.getText();
            }
        }

    }

    /**
     * Has no effect when repeated: starting while a timer exists does nothing, and stopping with
     * no timer does nothing. The first tick runs at once (delay 0), then every 500 ms.
     */
    public static final void setCounting(TextCountdownView view, boolean start) {
        if (start && view.timer == null) {
            view.timer = new Timer();
            TimerTask task = new CountdownTask(view);
            Timer newTimer = view.timer;
            if (newTimer != null) {
                newTimer.schedule(task, 0L, (long)500);
                return;
            }
        } else if (!start) {
            Timer currentTimer = view.timer;
            if (currentTimer != null) {
                Timer runningTimer = view.timer;
                if (runningTimer != null) {
                    runningTimer.cancel();
                }

                view.timer = null;
                return;
            }
        }

    }

    public static final boolean isCounting(TextCountdownView view) {
        return view.counting;
    }

    /**
     * Created fresh for each timer setCounting starts; it keeps the view it refreshes.
     */
    public static final class CountdownTask extends TimerTask {
        final TextCountdownView view;

        @Override
        public void run() {
            // update the text on the UI thread
            this.view.post(() -> refreshText(this.view));
        }
        
        CountdownTask(TextCountdownView view) {
            this.view = view;
        }
    }

    public interface CountdownListener {
    }
}
