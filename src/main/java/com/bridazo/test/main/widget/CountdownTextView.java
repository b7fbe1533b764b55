/*
 * Text view that shows a minutes-and-seconds countdown in a replaceable format and reports each
 * tick and the end to a listener. startCountdown records the duration and start, resume sets
 * running and starts a 500 ms timer, and each firing is posted to the UI thread, where updateText
 * recomputes the remaining seconds from startTime. When no time is left the view calls onFinish,
 * pauses itself and shows zeros. Detaching stops the timer without clearing running, and
 * reattaching restarts it.
 */
package com.bridazo.test.main.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public final class CountdownTextView extends TextView {

    /**
     * The pattern has two integer slots, filled with minutes within the hour and then seconds, so
     * a custom format must accept two integer arguments.
     */
    private String format = "%02d:%02d";
    private boolean running;
    private long durationMillis;
    private long startTime;
    private TickListener listener;
    private Timer timer;

    public CountdownTextView(Context context) {
        super(context);

        Intrinsics.checkParameterIsNotNull(context, "context");
        this.registerAttachListener();
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.registerAttachListener();
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.registerAttachListener();
    }

    public static final void tick(CountdownTextView view) {
        view.updateText();
    }

    public static final void access$setTimerRunning$p(CountdownTextView view, boolean running) {
        view.setTimerRunning(running);
    }

    public static final boolean access$isRunning$p(CountdownTextView view) {
        return view.running;
    }

    private final void registerAttachListener() {
        this.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Intrinsics.checkParameterIsNotNull(v, "v");
                setTimerRunning(running);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Intrinsics.checkParameterIsNotNull(v, "v");
                setTimerRunning(false);
            }
        });
    }

    /**
     * On the last tick the order is fixed: onFinish runs, pause stops the timer, then the zero
     * display is written and onTick(0) is sent. A negative remainder, reached when ticks resume
     * after the deadline has passed, gets onFinish but no onTick.
     */
    private final void updateText() {
        if (!this.running) {
            return;
        }
        long t = SystemClock.elapsedRealtime();
        long elapsedMillis = t - this.startTime;
        // Example: 3,725,400 ms left gives 3,725 s, shown as 02:05 because the hours are dropped.
        long remainingSeconds = (this.durationMillis - elapsedMillis) / 1000;
        if (remainingSeconds <= 0) {
            TickListener listener = this.listener;

            if (listener != null) {
                listener.onFinish();
            }

            this.pause();
        }

        this.setText(formatTime(remainingSeconds, this.format));
        if (remainingSeconds >= 0) {
            TickListener listener = this.listener;

            if (listener != null) {
                listener.onTick(remainingSeconds);
            }
        }

    }

    /**
     * Any count of zero or below is shown as the format filled with two zeros, which is 00:00 with
     * the default pattern.
     */
    private static String formatTime(long seconds, String format) {
        String content;
        if (seconds > 0) {
            StringCompanionObject companion = StringCompanionObject.INSTANCE;
            Locale locale = Locale.CHINA;
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.CHINA");
            String pattern = format;
            Long[] args = new Long[]{Long.valueOf(seconds % 3600 / 60), Long.valueOf(seconds % 60)};
            Object[] formatArgs = Arrays.copyOf(args, args.length);
            content = String.format(locale, pattern, formatArgs);
            Intrinsics.checkExpressionValueIsNotNull(content, "java.lang.String.format(locale, format, *args)");
        } else {
            StringCompanionObject companion = StringCompanionObject.INSTANCE;
            Locale locale = Locale.CHINA;
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.CHINA");
            String pattern = format;
            Integer[] zeros = new Integer[]{Integer.valueOf(0), Integer.valueOf(0)};
            Object[] formatArgs = Arrays.copyOf(zeros, zeros.length);
            content = String.format(locale, pattern, formatArgs);
            Intrinsics.checkExpressionValueIsNotNull(content, "java.lang.String.format(locale, format, *args)");
        }

        return content;
    }

    /**
     * Ignored while running, so call it before resume; startTime is an elapsedRealtime value, so
     * an earlier start shortens what remains.
     */
    public final void startCountdown(long durationMillis, long startTime) {
        if (this.running) {
            return;
        }

        this.durationMillis = durationMillis;
        this.startTime = startTime;
        this.updateText();
    }

    /**
     * Measures from the current elapsedRealtime.
     */
    public static void startCountdown(CountdownTextView view, long durationMillis) {
        view.startCountdown(durationMillis, (long) (double) SystemClock.elapsedRealtime());
    }

    /**
     * Clears running and cancels the timer but keeps the start time, so resume continues toward
     * the same deadline and paused time still counts down.
     */
    public final void pause() {
        this.running = false;
        this.setTimerRunning(false);
    }

    public final void resume() {
        this.running = true;
        this.setTimerRunning(true);
    }

    /**
     * Only one timer is created, so true with a timer already present does nothing. Period 5 × 100
     * gives a tick every 500 ms, and false cancels and nulls the timer because a cancelled Timer
     * cannot take new tasks.
     */
    private final void setTimerRunning(boolean running) {
        if (running && this.timer == null) {
            byte delay = 0;
            byte period = 5;
            this.timer = new Timer();
            Timer timer = this.timer;
            if (timer != null) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer task runs off the UI thread, so the tick is posted to the
                        // view's thread before it touches the text or the listener.
                        post(new Runnable() {
                            @Override
                            public final void run() {
                                tick(CountdownTextView.this);
                            }
                        });
                    }
                }, delay, period * 100);
            }
        } else if (!running) {
            Timer timer = this.timer;
            if (timer != null) {
                if (timer != null) {
                    timer.cancel();
                }

                this.timer = null;
            }
        }

    }

    public final void setCustomFormat(String format) {
        Intrinsics.checkParameterIsNotNull(format, "format");
        this.format = format;
    }

    public final void setListener(TickListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    public interface TickListener {
        void onFinish();

        void onTick(long remainingSeconds);
    }
}
