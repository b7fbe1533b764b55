/*
 * Draws ten thin bitmap streaks that fall down the view at random x positions, used as a
 * speed-line effect. Each FlyLine owns a ValueAnimator that moves the streak's top from
 * travelDistance above the view down to the bottom edge, writes the result into the line's bounds
 * and triggers a redraw that onDraw paints. Lines exist only after the first size change, which
 * sizes the paths and builds the lines, so start before that has nothing to animate. start sets
 * each line's flags and launches its animator, and stop asks each line's Handler to clear running
 * so the line ends after its current pass.
 */
package com.bridazo.test.module.dailynews.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bridazo.test.R;
import com.weldeza.sports.ads.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：飞线视图
 */
public class FlyLineView extends View {
    private List<FlyLine> lines = new ArrayList<>();
    private Paint paint;
    private float width;
    private float height;
    private Bitmap lineBitmap;
    int travelDistance;
    int lineWidth;

    @SuppressWarnings("unused")
    public FlyLineView(Context context) {
        super(context);
        loadBitmap();
    }

    @SuppressWarnings("unused")
    public FlyLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmap();
    }

    @SuppressWarnings("unused")
    public FlyLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmap();
    }

    private void loadBitmap() {
        lineBitmap = ViewUtils.drawableToBitmap(getResources().getDrawable(R.drawable.daily_news_refresh_line));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (FlyLine line : lines) {
            canvas.drawBitmap(lineBitmap, null, line.bounds, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // With height 600, travelDistance is 500, so the animator runs top from -500 to 600: the
        // streak begins just out of sight above and ends just out of sight below.
        travelDistance = (int) (height / 1.2f);
        lineWidth = 3;

        paint = new Paint();
        paint.setAntiAlias(true);
        createLines();
    }

    private void createLines() {
        // Ten lines replace the previous ones on every size change, each with a random start delay
        // of up to 300 ms and a random x in [0, width).
        boolean wasFlying = false;
        for (FlyLine old : lines) {
            // isStarted is also true during the start delay, so a line waiting to begin counts as
            // flying and the effect resumes after the rebuild.
            if (!old.stopped && old.animator.isStarted()) {
                wasFlying = true;
            }
            // Clearing running before cancel matters because cancel also fires onAnimationEnd,
            // which would otherwise restart the old animator.
            old.running = false;
            old.animator.cancel();
            // Drops any stop message still queued for the discarded line.
            old.handler.removeCallbacksAndMessages(null);
        }
        lines.clear();
        for (int i = 0; i < 10; ++i) {
            final FlyLine line = new FlyLine();
            line.startDelay = (long) (Math.random() * 300);
            line.offsetX = (int) (Math.random() * width);
            line.animator = ValueAnimator.ofFloat(-travelDistance, height);
            line.animator.setInterpolator(new LinearInterpolator());
            line.animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // keep the line flying until it has been stopped
                    if (line.running) {
                        line.offsetX = (int) (Math.random() * width);
                        line.animator.start();
                    }
                }
            });
            line.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float top = (float) animation.getAnimatedValue();
                    // Each line is lineWidth (3 px) wide.
                    line.bounds.set(line.offsetX, top, line.offsetX + lineWidth, top + travelDistance);
                    invalidate();
                }
            });
            line.animator.setStartDelay(line.startDelay);
            // At 300 ms per pass, the 500 px example travels 1100 px, about 3.7 px per
            // millisecond.
            line.animator.setDuration(300);
            lines.add(line);
        }
        if (wasFlying) {
            start();
        }
    }

    public final void start() {
        for (FlyLine line : lines) {
            // Drops a pending stop message and lets a stopped line fly again.
            line.handler.removeMessages(1);
            line.stopped = false;
            line.running = true;
            // Skips animators already started, so a line in mid-flight is not restarted from the
            // top.
            if (!line.animator.isStarted()) {
                line.animator.start();
            }
        }
    }

    public final void stop() {
        for (FlyLine line : lines) {
            line.stopped = true;
            // running is cleared only when the message is handled, so the pass in progress
            // completes and onAnimationEnd then declines to restart; a start before that removes
            // the message.
            line.handler.sendEmptyMessage(1);
        }
    }

    final class FlyLine {
        boolean running;
        boolean stopped;
        ValueAnimator animator;
        int offsetX;
        long startDelay;
        RectF bounds;
        Handler handler;

        /**
         * A new line counts as running but does not move until start launches its animator.
         */
        private FlyLine() {
            this.bounds = new RectF();
            this.running = true;
            this.stopped = false;
            this.handler = new Handler() {
                @Override
                public final void handleMessage(Message msg) {
                    if (1 == msg.what) {
                        running = false;
                    }
                }
            };
        }

    }


}
