/*
 * Material button that counts down to a deadline and then shows an action text. A java.util.Timer
 * fires every 500 ms on a background thread, and each firing posts a tick to the UI thread, where
 * updateText recomputes the remaining whole seconds from startTime and writes them as minutes and
 * seconds, or writes the action text once time is up. The public running flag gates every tick,
 * and start records the duration and start time. An attach listener stops the timer on detach and,
 * if running is set, restarts it on attach.
 */
package com.bridazo.test.main.widget;

import android.content.Context;
import android.os.SystemClock;
import android.support.design.button.MaterialButton;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时按钮
 */
public final class CountdownButton extends MaterialButton {
    /**
     * Shown in place of the clock once no whole second remains.
     */
    private String actionText;
    private long durationMillis;
    private FinishListener listener;
    public boolean running;
    /**
     * The elapsedRealtime value the countdown is measured from; that clock keeps going while the
     * view is detached, so time spent off screen still counts.
     */
    private long startTime;
    private Timer timer;

    public CountdownButton(Context context) {
        super(context);

        Intrinsics.checkParameterIsNotNull(context, "context");
        this.registerAttachListener();
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.registerAttachListener();
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.registerAttachListener();
    }

    public static final void tick(CountdownButton button) {
        button.updateText();
    }

    public static final void access$setTimerRunning$p(CountdownButton button, boolean running) {
        button.setTimerRunning(running);
    }

    public static final boolean access$isRunning$p(CountdownButton button) {
        return button.running;
    }

    /**
     * Detach cancels the timer but leaves running set, so reattaching resumes ticking against the
     * same startTime.
     */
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

    private final void updateText() {
        if (!this.running) {
            return;
        }
        long t = SystemClock.elapsedRealtime();
        long elapsedMillis = t - this.startTime;
        // Integer division drops the fraction: 90,000 ms with 600 elapsed gives 89 s, shown as
        // 01:29; minutes are taken within the hour, so 3,725 s shows 02:05.
        long remainingSeconds = (this.durationMillis - elapsedMillis) / 1000;
        // onFinish is called on every tick that finds no time left while running stays true; stop
        // ends that.
        if (remainingSeconds <= 0) {
            FinishListener listener = this.listener;

            if (listener != null) {
                listener.onFinish();
            }
        }

        String content = null;
        if (remainingSeconds <= 0L) {
            content = this.actionText;
        } else {
            StringCompanionObject companion = StringCompanionObject.INSTANCE;
            Locale locale = Locale.CHINA;
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.CHINA");
            String pattern = "%02d:%02d";
            Long[] args = new Long[]{Long.valueOf(remainingSeconds % 3600 / 60), Long.valueOf(remainingSeconds % 60)};
            Object[] formatArgs = Arrays.copyOf(args, args.length);
            content = String.format(locale, pattern, formatArgs);
            Intrinsics.checkExpressionValueIsNotNull(content, "java.lang.String.format(locale, format, *args)");
        }

        this.setText(content);
    }

    /**
     * Ignored while running; otherwise it records the duration and the current elapsedRealtime as
     * the start. Ticking begins once running is set and the timer is started.
     */
    public static void start(CountdownButton button, long durationMillis) {
        long t = (long) ((double) SystemClock.elapsedRealtime());
        if (!button.running) {
            button.durationMillis = durationMillis;
            button.startTime = t;
            button.updateText();
        }

    }

    /**
     * Clears running and cancels the timer, so later ticks and reattachments do nothing until
     * running is set again.
     */
    public final void stop() {
        this.running = false;
        this.setTimerRunning(false);
    }

    /**
     * A timer is created only when none exists, so repeated true calls do not stack timers, and
     * period 5 × 100 gives a 500 ms interval. False cancels and drops the timer, since a cancelled
     * Timer cannot be scheduled again.
     */
    public final void setTimerRunning(boolean running) {
        if (running && this.timer == null) {
            byte delay = 0;
            byte period = 5;
            this.timer = new Timer();
            Timer timer = this.timer;
            if (timer != null) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the timer's own thread; post hands the tick to the
                        // UI thread, where setText is allowed.
                        post(new Runnable() {
                            @Override
                            public final void run() {
                                tick(CountdownButton.this);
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

    public final void setActionText(String actionText) {
        Intrinsics.checkParameterIsNotNull(actionText, "actionText");
        this.actionText = actionText;
    }

    public final void setListener(FinishListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    public interface FinishListener {
        void onFinish();
    }
}
