/*
 * An image view that can paint a semi-transparent light bitmap sweeping across its own picture. A
 * caller drives the sweep by passing a fraction to setFlashLightTranslate and can fade the light
 * with setFlashLightAlpha. Each of these calls invalidates the view, and onDraw then places a
 * 50dp-wide band at that fraction of the view width plus the band width. Outside the layout editor
 * the view starts invisible, so it stays hidden until something shows it.
 */
package com.bridazo.test.module.prizewheel.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.bridazo.test.R;
import com.weldeza.sports.ads.AppDensityUtils;
import com.weldeza.sports.ads.ViewUtils;

public class BladeFlashImage extends AppCompatImageView {
    /**
     * Sweep progress as a fraction. Any negative value, including the initial -1, turns the flash
     * off.
     */
    float translation = -1F;
    private int flashWidth;
    private Bitmap flashBitmap;
    private Paint flashPaint;
    private int totalWidth;
    private Rect clipRect = new Rect();

    public BladeFlashImage(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final Resources resources = context.getResources();

        if (!isInEditMode()) {
            if (getVisibility() == View.VISIBLE) {
                setVisibility(View.INVISIBLE);
            }
        }

        // An offscreen software layer lets SRC_ATOP paint the flash only over pixels the image has
        // already drawn, so the band stays inside the image's opaque shape.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        flashPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Starts at 30% opacity: 0.3 times 255 is 76.5, which truncates to alpha 76.
        flashPaint.setAlpha((int) (0.3F * 255));
        flashPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        flashBitmap = ViewUtils.drawableToBitmap(resources.getDrawable(R.drawable.cash_center_flash_light));
        flashWidth = AppDensityUtils.dpToPx(50.0F);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }

        if (translation >= 0) {
            // totalWidth is the view width plus one band width. At 0 the band lies wholly left of
            // the view, and at 1 its left edge meets the right edge. For example, with a 300px
            // view and a 150px band, 0.5 gives offset 225 and draws from 75 to 225.
            int flashOffset = (int) (translation * totalWidth);
            clipRect.set(flashOffset - flashWidth, 0, flashOffset, getHeight());
            canvas.drawBitmap(flashBitmap, null, clipRect, flashPaint);
        }
    }

    public void setFlashLightAlpha(final float alpha) {
        flashPaint.setAlpha((int) (255 * alpha));
        invalidate();
    }

    public void setFlashLightTranslate(final float translate) {
        // Recomputes the cached total on every call so that a size change is picked up. Before
        // layout, getWidth is 0 and the sweep spans only the band width.
        if (totalWidth != getWidth() + flashWidth) {
            totalWidth = getWidth() + flashWidth;
        }
        translation = translate;
        invalidate();
    }
}
