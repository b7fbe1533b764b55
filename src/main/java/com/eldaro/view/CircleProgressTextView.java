/*
 * Text view that draws a progress ring over its text: a filled disc, a faint full ring and a white
 * arc. updateProgress stores the progress and the maximum (width) and invalidates the view.
 * onMeasure sizes the ring from the measured box, and draw paints the three layers after the text.
 */
package com.eldaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.weldeza.sports.ads.DensityUtils;

public final class CircleProgressTextView extends AppCompatTextView {
    private final RectF arcRect;
    private final int border;
    private int measuredHeight;
    private int measuredWidth;
    private final Paint paint;
    private float progress;
    private final int progressColor;
    private int radius;
    private final int ringColor;
    private final float startAngle;
    private final float sweepAngle = 360.0f;
    private final int trackColor;
    /**
     * Maximum progress, 1000 by default, not the view's size; it must stay non-zero because draw
     * divides by it.
     */
    private float width = 1000.0f;

    /**
     * This constructor leaves anti-aliasing and dithering off, unlike the attribute-set
     * constructor.
     */
    public CircleProgressTextView(Context context) {
        super(context);
        this.trackColor = Color.parseColor("#00FFFFFF");
        this.ringColor = Color.parseColor("#4CFFFFFF");
        this.progressColor = Color.parseColor("#FFFFFF");
        DensityUtils.DensityHelper densityHelper = DensityUtils.companion;
        // Stroke width for both rings: 2 dp converted to pixels.
        this.border = DensityUtils.DensityHelper.dpToPx(2.0f);
        this.arcRect = new RectF();
        this.startAngle = -90.0f;
        this.paint = new Paint();
    }

    public CircleProgressTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.trackColor = Color.parseColor("#00FFFFFF");
        this.ringColor = Color.parseColor("#4CFFFFFF");
        this.progressColor = Color.parseColor("#FFFFFF");
        DensityUtils.DensityHelper densityHelper = DensityUtils.companion;
        this.border = DensityUtils.DensityHelper.dpToPx(2.0f);
        this.arcRect = new RectF();
        this.startAngle = -90.0f;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
    }

    // Resets the progress to zero and keeps the current maximum.
    public static void setProgress$default(CircleProgressTextView view) {
        view.updateProgress(0.0f, view.width);
    }

    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        this.measuredWidth = getMeasuredWidth();
        this.measuredHeight = getMeasuredHeight();
        // The radius comes from the width only, so the disc assumes a square view. arcRect is
        // inset by half the stroke so the stroke stays inside the bounds.
        this.radius = this.measuredWidth / 2;
        this.arcRect.set(((float) this.border) / 2.0f, ((float) this.border) / 2.0f, ((float) this.measuredWidth) - (((float) this.border) / 2.0f), ((float) this.measuredHeight) - (((float) this.border) / 2.0f));
    }

    public final void draw(Canvas canvas) {
        super.draw(canvas);
        Paint paint = this.paint;
        paint.setColor(this.trackColor);
        paint.setStyle(Paint.Style.FILL);
        if (canvas != null) {
            canvas.drawCircle((float) this.radius, (float) this.radius, ((float) this.radius) - ((float) this.border), paint);
        }
        Paint paint2 = this.paint;
        paint2.setColor(this.ringColor);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth((float) this.border);
        if (canvas != null) {
            // The background ring sweeps a full 360 degrees, so its start angle of 0 has no
            // visible effect.
            canvas.drawArc(this.arcRect, 0.0f, this.sweepAngle, false, paint2);
        }
        // f is the unfilled part in degrees. With width 1000 and progress 250, f = 750/1000*360 =
        // 270, so the arc starts at -90+270 = 180 (left) and sweeps 90 degrees up to the top.
        // Progress 0 draws nothing, and progress equal to width draws a full ring starting at the
        // top.
        float f = (this.width - this.progress) / this.width * this.sweepAngle;
        Paint paint3 = this.paint;
        paint3.setColor(this.progressColor);
        paint3.setStrokeWidth((float) this.border);
        paint3.setStrokeCap(Paint.Cap.ROUND);
        if (canvas != null) {
            canvas.drawArc(this.arcRect, this.startAngle + f, this.sweepAngle - f, false, paint3);
        }
    }

    public final void updateProgress(float f, float f2) {
        this.progress = f;
        this.width = f2;
        invalidate();
    }
}
