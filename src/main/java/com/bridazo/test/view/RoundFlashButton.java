/*
 * Draws a white flash that sweeps left to right across a pill-shaped button and repeats on a
 * timer. startFlash runs a ValueAnimator whose updates move flashOffsetX and invalidate the view,
 * and onDraw combines the flash bitmap with a rounded mask in an offscreen layer. onSizeChanged
 * must first scale the flash and build the mask, or nothing is drawn. Detaching cancels the
 * animator but remembers whether to restart it on the next attach. The pressed state is read once
 * per cycle to hide the flash.
 */
package com.bridazo.test.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.bridazo.test.R;
import com.weldeza.sports.ads.ViewUtils;

public class RoundFlashButton extends AppCompatButton {

    /**
     * -1 equals ValueAnimator.INFINITE; it is read only when startFlash builds the animator, so
     * setRepeatCount must be called before startFlash.
     */
    private int repeatCount = -1;

    private Paint paint;
    private PorterDuffXfermode xfermode;

    private Bitmap maskBitmap;
    private Bitmap flashBitmap;
    private float travelDistance;

    /**
     * True from startFlash until the view is detached; onDraw draws no flash while it is false.
     */
    private boolean flashing;
    private boolean pressed;

    /**
     * Left edge of the flash bitmap; starting at minus its width places it just off the left side.
     */
    private float flashOffsetX;

    private ValueAnimator flashAnimator;
    private boolean resumeFlash;

    public RoundFlashButton(Context context) {
        super(context);
        initView(context);
    }

    public RoundFlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoundFlashButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        Drawable drawable = context.getResources().getDrawable(R.drawable.flash_button_for_gold_coin);
        flashBitmap = ViewUtils.drawableToBitmap(drawable);
        flashOffsetX = -flashBitmap.getWidth();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * Starts the repeating flash animation; does nothing if it is already running.
     */
    public final void startFlash() {
        if (flashing) {
            return;
        }
        flashing = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        flashAnimator = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The flash crosses the whole distance during the first 9/29 of each cycle.
                if (animation.getAnimatedFraction() < 0.31034482f) {
                    // Example: a flash 50 px wide on a button 200 px wide gives travelDistance
                    // 300, and since 3.2222223 is the reciprocal of the cutoff, the offset runs
                    // from -50 to about 250, past the right edge, within roughly 620 ms of each
                    // 2000 ms cycle.
                    flashOffsetX = -flashBitmap.getWidth() + travelDistance * animation.getAnimatedFraction() * 3.2222223f;
                    RoundFlashButton.this.invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(final Animator animation) {
                // Runs only at cycle boundaries, so the cancel below and the pressed check both
                // take effect between sweeps and never in the middle of one.
                if (!flashing) {
                    // Cancel outside of the listener callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            animation.cancel();
                        }
                    });
                    return;
                }
                // Hide the flash while the button is pressed.
                xfermode = new PorterDuffXfermode(pressed ? PorterDuff.Mode.CLEAR : PorterDuff.Mode.SRC_IN);
            }
        });
        animator.setRepeatCount(repeatCount);
        // RESTART sends the fraction back to 0, so each cycle resets the offset to minus the flash
        // width and sweeps again.
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeFlash) {
            resumeFlash = false;
            startFlash();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (flashAnimator != null) {
            // Records whether a running flash should restart on reattach; clearing flashing
            // afterwards stops startFlash from returning early then.
            resumeFlash = flashing && flashAnimator.isRunning();
            flashAnimator.cancel();
            flashAnimator = null;
        }
        flashing = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskBitmap != null && flashing) {
            // The offscreen layer lets the xfermode blend only with the flash drawn into it, not
            // with the background and text from super.onDraw; restoreToCount composites the result
            // back.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            canvas.drawBitmap(flashBitmap, flashOffsetX, 0, paint);
            paint.setXfermode(xfermode);
            // SRC_IN keeps the mask only where the flash has alpha, which confines the flash to
            // the pill; CLEAR erases the layer under the mask and hides the flash.
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            // Reset because the same paint draws the flash and the saved layer on the next frame.
            paint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        // Sizes above these limits are ignored and leave any earlier mask and scaled bitmap in
        // place.
        if (w <= 0 || h <= 0 || w > ViewUtils.legacyScreenWidth() || h > ViewUtils.legacyPxFromDp(100)) {
            return;
        }
        // Scale.
        float factor = h / (float) flashBitmap.getHeight();
        // Skip the flash when the bitmap would have to be scaled up more than five times.
        if (factor > 5.0) {
            return;
        }

        // The scaled copy replaces flashBitmap, so a later size change scales from this one.
        // Example: a 50x20 flash on a 60 px tall button gives factor 3 and a 150x60 flash; at 120
        // px the factor is 6, the return above leaves maskBitmap null, and no flash is drawn.
        flashBitmap = ViewUtils.scaleBitmap(flashBitmap, (int) (flashBitmap.getWidth() * factor), h);
        // Adds the flash width on both sides of the button width, so the sweep starts fully left
        // of the view and ends fully right of it.
        travelDistance = 2 * flashBitmap.getWidth() + w;

        // ALPHA_8 stores only coverage; when it is drawn later, the colour comes from the paint.
        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(maskBitmap);
        RectF rectF = new RectF(0, 0, w, h);
        // A radius of half the height gives semicircular ends; the paint has no xfermode here
        // because onDraw always resets it.
        canvas.drawRoundRect(rectF, h / 2.0f, h / 2.0f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Only the flag is recorded and the event still goes to super, so clicks keep working;
            // the visual effect waits for the next repeat.
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
    }

}
