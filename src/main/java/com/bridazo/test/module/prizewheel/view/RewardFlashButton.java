/*
 * A button that draws a nine-patch background, switching images while pressed, with a light bitmap
 * blended across it and its text drawn on top. Drawing waits until onSizeChanged has scaled the
 * light to the button height and built maskBitmap; until then onDraw returns before painting
 * anything, text included. FlashAnimationListener shares the flashOffset, activeMode, pressed and
 * animating fields and loops flashAnimator. This class only declares the animator and never builds
 * or starts it.
 */
package com.bridazo.test.module.prizewheel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.bridazo.test.R;
import com.weldeza.sports.ads.ViewUtils;

public class RewardFlashButton extends AppCompatButton {
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean animating;
    public ValueAnimator flashAnimator;
    float flashOffset;
    /**
     * Set in onSizeChanged to the width plus two light widths; for example, a 300px button with an
     * 80px light gives 460.
     */
    float flashTravel;
    PorterDuffXfermode srcAtopMode;
    PorterDuffXfermode clearMode;
    /**
     * Blend mode applied to the light on the next draw. FlashAnimationListener switches it between
     * srcAtopMode and clearMode on each repeat.
     */
    PorterDuffXfermode activeMode;
    private Paint paint;
    boolean pressed;
    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;
    Bitmap flashLight;
    private Bitmap maskBitmap;
    private Rect bounds = new Rect();
    private NinePatch normalPatch;
    private NinePatch pressedPatch;

    public RewardFlashButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        normalBitmap = BitmapFactory.decodeResource(getContext().getApplicationContext().getResources(), R.drawable.bg_dialog_reward_btn);
        normalPatch = new NinePatch(normalBitmap, normalBitmap.getNinePatchChunk(), null);
        pressedBitmap = BitmapFactory.decodeResource(getContext().getApplicationContext().getResources(), R.drawable.bg_dialog_reward_btn_click);
        pressedPatch = new NinePatch(pressedBitmap, pressedBitmap.getNinePatchChunk(), null);
        flashLight = ViewUtils.drawableToBitmap(context.getApplicationContext().getResources().getDrawable(R.drawable.cash_center_flash_light));
        // Starts one light width left of the origin, so the light is fully outside the button.
        flashOffset = -flashLight.getWidth();
        srcAtopMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        activeMode = srcAtopMode;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void dispatchSetPressed(final boolean pressed) {
        super.dispatchSetPressed(pressed);
        // Recorded so that onDraw can choose the background and the listener can choose the blend
        // mode.
        this.pressed = pressed;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // maskBitmap is built only in onSizeChanged, so until the view has a nonzero size (and a
        // scale of 10 or less) nothing is drawn, not even the text.
        if (maskBitmap == null) {
            return;
        }
        // The offscreen layer confines blending to the button. SRC_ATOP paints the light only over
        // background pixels, and CLEAR cuts them to transparent, without touching whatever lies
        // behind the button.
        final int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        NinePatch patch = pressed ? pressedPatch : normalPatch;
        patch.draw(canvas, bounds, paint);
        paint.setXfermode(activeMode);
        canvas.drawBitmap(flashLight, flashOffset, 0, paint);
        // Resets the shared paint so it draws normally on the next frame.
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
        // The text is drawn after the layer is restored, so it sits above the flash and is never
        // cleared by it.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        if (w > 0 && h > 0) {
            // Scales the light to the view height and keeps its aspect ratio; a 40x20 light in a
            // 60px-tall button gets scale 3 and becomes 120x60. A scale above 10 skips all setup
            // and leaves maskBitmap null.
            final float scale = 1F * h / flashLight.getHeight();
            if (scale > 10F) {
                return;
            }
            // Each size change rescales the bitmap that was already scaled, so the factor is
            // relative to the last height, not to the resource.
            flashLight = ViewUtils.scaleBitmap(flashLight, (int) (flashLight.getWidth() * scale), h);
            flashTravel = w + 2 * flashLight.getWidth();

            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(maskBitmap);
            RectF rect = new RectF(0, 0, w, h);
            canvas.drawRect(rect, paint);
        }
    }
}
