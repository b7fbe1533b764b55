/*
 * Draws a circular stroke arc that grows clockwise from the top as progress rises from 0 to 100.
 * Radius, stroke width and color come from the CircleProgressbar styleable and are read before the
 * Paint is built. setProgress clamps the value and triggers a redraw. onDraw fades the arc in as
 * it grows and clears the canvas when progress is outside 0..100.
 */
package com.bridazo.test.module.newsfeed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bridazo.test.R;
import com.weldeza.sports.ads.ViewUtils;

public class CircleProgressBar extends View {

    private float strokeWidth;
    private int color;
    /**
     * Half the side of the square the arc is drawn in; it stays 0 when the view is built without
     * attributes.
     */
    private float radius;

    private Paint paint;
    /**
     * Kept within 0..100 by setProgress, except that NaN passes the clamp unchanged.
     */
    private float progress;

    public CircleProgressBar(Context context) {
        super(context);
        // Without attributes, color, strokeWidth and radius keep their Java default of 0.
        initPaint();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initPaint because the paint copies color and strokeWidth at
        // creation time.
        readAttributes(context, attrs);
        initPaint();
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray;
        typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CircleProgressbar, 0, 0);

        // Indexes 0, 1 and 2 are positions in the CircleProgressbar styleable array: radius with a
        // 50dp default, color, and stroke width with a 3dp default.
        radius = typedArray.getDimension(0,
                ViewUtils.dpToPx(50));
        strokeWidth = typedArray.getDimension(2,
                ViewUtils.dpToPx(3));
        // The alpha byte of this color is overwritten in every onDraw, so only its RGB part
        // affects the result.
        color = typedArray.getColor(1, 0xFF0000);
        typedArray.recycle();

    }

    /**
     * Reused by each draw, so onDraw allocates no new rectangle.
     */
    private RectF arcBounds = new RectF();

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The negated range test is also true for NaN, because every comparison with NaN is false,
        // so a NaN progress clears the view instead of drawing.
        if (!(progress >= 0 && progress <= 100)) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            return;
        }

        // Alpha runs linearly from 25 to 255; for example, progress 0 gives 25, progress 50 gives
        // 140 and progress 100 gives 255.
        paint.setAlpha((int) (progress / 100.0f * 230.0f + 25.0f));

        // The bounds form a square of side 2*radius centred in the view. The foreground arc starts
        // at -90 degrees (12 o'clock) and sweeps progress/100*360 degrees clockwise; for example,
        // 25 gives 90 degrees, ending at 3 o'clock.
        arcBounds.set(getWidth() / 2f - radius,
                getHeight() / 2f - radius,
                getWidth() / 2f + radius,
                getHeight() / 2f + radius);
        canvas.drawArc(arcBounds,
                0f,
                0f,
                false, // Draw open arc
                paint);

        // Draw Foreground bar
        canvas.drawArc(arcBounds,
                -90f,
                (progress / 100f) * 360f,
                false,
                paint);
    }

    /**
     * Out-of-range values are clamped: -5 becomes 0 and 150 becomes 100. invalidate() then
     * schedules onDraw with the new value.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
        invalidate();
    }

}
