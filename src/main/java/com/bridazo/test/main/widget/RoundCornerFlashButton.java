/*
 * Sweeps a light bitmap across the button on a loop, drawn after its background and before its
 * text. onSizeChanged scales the light to the view height and sets the sweep distance. startFlash
 * animates flashOffsetX over that distance and restarts after each sweep through the main-thread
 * handler, and onDraw draws the light at that offset. stopFlash cancels the animator and empties
 * the handler's queue but keeps the handler, so startFlash can run again.
 */
package com.bridazo.test.main.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bridazo.test.R;
import com.weldeza.sports.ads.ViewUtils;

/**
 * Button with a light sweeping under its text. Every constructor loads the bitmap, the mode and
 * the paint that drawing needs.
 */
public class RoundCornerFlashButton extends AppCompatButton {
    /**
     * Current sweep; it is null after stopFlash, which the restart runnable checks.
     */
    private ValueAnimator flashAnimator;
    private Bitmap flashLight;
    private Bitmap maskBitmap;
    private float flashOffsetX;
    /**
     * The width plus twice the light width, set in onSizeChanged; it is 0 before any size, so the
     * light stays off the left edge.
     */
    private float flashTravel;
    private PorterDuffXfermode srcMode;
    private Handler handler;
    private Paint paint;
    private boolean isFlashing;

    public RoundCornerFlashButton(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
        initFlash(context);
    }

    public RoundCornerFlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper());
        initFlash(context);
    }

    private void initFlash(Context context) {
        flashLight = ViewUtils.drawableToBitmap(context.getApplicationContext().getResources().getDrawable(R.drawable.countdown_flash_light));
        flashOffsetX = (float) (-flashLight.getWidth());
        // SRC copies the light's pixels, alpha included, into the layer.
        srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);
    }

    public RoundCornerFlashButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new Handler(Looper.getMainLooper());
        initFlash(context);
    }

    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
    }

    public final void startFlash() {
        // Guards against a second animator while one runs; stopFlash clears the flag.
        if (!isFlashing) {
            isFlashing = true;
            flashAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            AnimatorUpdateListener updateListener = new AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animator) {
                    // For example, a width of 200 and a light of 50 give a travel of 300, so the
                    // offset runs from -50 to 250.
                    flashOffsetX = (float) (-flashLight.getWidth()) + (flashTravel * animator.getAnimatedFraction());
                    invalidate();
                }
            };
            flashAnimator.addUpdateListener(updateListener);
            flashAnimator.addListener(new Animator.AnimatorListener() {
                public final void onAnimationRepeat(Animator animator) {
                    try {
                        // Cancels the animator once stopFlash has cleared the flag.
                        if (!isFlashing) {
                            animator.cancel();
                            return;
                        }
                    } catch (Exception exception) {
                    }

                }

                public final void onAnimationStart(Animator animator) {
                    flashOffsetX = (float) (-flashLight.getWidth());
                }

                public final void onAnimationEnd(Animator animator) {
                    flashOffsetX = (float) (-flashLight.getWidth());
                    // The next sweep starts 500 ms after this one ends, plus the 500 ms start
                    // delay, which leaves about a second between sweeps of 1600 ms.
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            public final void run() {
                                // Skips the restart once stopFlash has dropped the animator.
                                if (flashAnimator != null) {
                                    flashAnimator.start();
                                }

                            }
                        }, 500);
                    }

                }

                public final void onAnimationCancel(Animator animator) {
                    flashOffsetX = (float) (-flashLight.getWidth());
                }
            });
            flashAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            flashAnimator.setStartDelay(500);
            flashAnimator.setDuration(1600);
            flashAnimator.start();
        }
    }

    public final void stopFlash() {
        isFlashing = false;
        if (flashAnimator != null) {
            flashAnimator.cancel();
            flashAnimator = null;
        }

        if (handler != null) {
            // Removes the restart that cancel()'s end callback posted; the handler itself stays
            // for the next startFlash.
            handler.removeCallbacksAndMessages(null);
        }

    }

    protected void onDraw(Canvas canvas) {
        // Neither the light nor the text is drawn until onSizeChanged has sized the light and
        // created maskBitmap.
        if (maskBitmap == null) {
            return;
        }
        // The light is drawn into its own layer so SRC replaces only layer pixels, not the view's
        // background.
        int layer = canvas.saveLayer(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight(), this.paint, Canvas.ALL_SAVE_FLAG);
        paint.setXfermode(this.srcMode);
        canvas.drawBitmap(this.flashLight, this.flashOffsetX, 0.0F, this.paint);
        paint.setXfermode((Xfermode) null);
        canvas.restoreToCount(layer);
        // Text is drawn after the layer is restored, so it sits above the light.
        super.onDraw(canvas);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            // Keeps the light's aspect while fitting it to the height; for example, a 30×15 light
            // in a 45 px view gives a ratio of 3 and a 90×45 light. More than a tenfold
            // enlargement is skipped.
            float ratio = (float) h / (float) this.flashLight.getHeight();
            if (ratio <= 10.0F) {
                this.flashLight = ViewUtils.scaleBitmap(this.flashLight, (int) ((float) this.flashLight.getWidth() * ratio), h);
                this.flashTravel = (float) w + (float) (this.flashLight.getWidth() * 2);
                // Filled with the black paint; onDraw only tests it for null.
                this.maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                (new Canvas(this.maskBitmap)).drawRect(new RectF(0.0F, 0.0F, (float) w, (float) h), this.paint);
                this.invalidate();
            }
        }
    }
}
