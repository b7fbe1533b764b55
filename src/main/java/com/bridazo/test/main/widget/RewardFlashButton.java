/*
 * Draws a coloured pill in an offscreen layer and sweeps a light bitmap across it, then draws the
 * button's own content on top. onSizeChanged scales the light to the view height and works out how
 * far it travels. startFlash moves flashOffsetX through a 0-to-1 animator that restarts itself
 * after each sweep, and onDraw paints the pill and the light at that offset. stopFlash cancels the
 * animator and clears the handler so that no restart stays queued.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bridazo.test.R;
import com.weldeza.sports.ads.ViewUtils;

/**
 * Pill-shaped button with a light sweeping left to right on a loop. Every constructor loads the
 * light bitmap, the blend modes and the paint that onDraw and onSizeChanged use.
 */
public class RewardFlashButton extends AppCompatButton {
    /**
     * Runs one sweep; startFlash creates it and stopFlash cancels and drops it.
     */
    private ValueAnimator flashAnimator;
    private Bitmap flashLight;
    private Bitmap maskBitmap;
    /**
     * Left edge of the light; a value of minus its width puts it fully off the left side.
     */
    private float flashOffsetX;
    /**
     * Distance covered in one sweep, set by onSizeChanged; it stays 0 until the view has a size.
     */
    private float flashTravel;
    private PorterDuffXfermode clearMode;
    private PorterDuffXfermode srcAtopMode;
    /**
     * Mode used for the light: SRC_ATOP draws it only over the pill's pixels, while CLEAR erases
     * the pill where the light passes.
     */
    private PorterDuffXfermode currentMode;
    private Handler handler;
    private Paint paint;
    private boolean isFlashing;
    /**
     * Pressed state mirrored from dispatchSetPressed, read when choosing currentMode.
     */
    private boolean isPressed;
    /**
     * Middle rectangle of the pill, spanning the area between the two end circles.
     */
    private Rect clipRect;

    public RewardFlashButton(Context context) {
        super(context);
        clipRect = new Rect();
        handler = new Handler(Looper.getMainLooper());
        initFlash(context);
    }

    public RewardFlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipRect = new Rect();
        handler = new Handler(Looper.getMainLooper());
        initFlash(context);
    }

    public RewardFlashButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clipRect = new Rect();
        handler = new Handler(Looper.getMainLooper());
        initFlash(context);
    }

    private void initFlash(Context context) {
        flashLight = ViewUtils.drawableToBitmap(context.getApplicationContext().getResources().getDrawable(R.drawable.cash_center_flash_light));
        flashOffsetX = (float) (-flashLight.getWidth());
        srcAtopMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        currentMode = srcAtopMode;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
    }

    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        isPressed = pressed;
    }

    public final void startFlash() {
        // The flag stops a second call from building a second animator while one runs.
        if (!isFlashing) {
            isFlashing = true;
            // stopFlash sets the handler to null, so a start after a stop needs a new one.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            flashAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            AnimatorUpdateListener updateListener = new AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animator) {
                    // With travel equal to the width plus twice the light width, the offset runs
                    // from minus the light width to the width plus the light width; for example, a
                    // width of 300 and a light of 40 go from -40 to 340.
                    flashOffsetX = (float) (-flashLight.getWidth()) + (flashTravel * animator.getAnimatedFraction());
                    invalidate();
                }
            };
            flashAnimator.addUpdateListener(updateListener);
            flashAnimator.addListener(new Animator.AnimatorListener() {
                public final void onAnimationRepeat(Animator animator) {
                    try {
                        if (!isFlashing) {
                            animator.cancel();
                        } else {
                            // While pressed, the light erases the pill; otherwise it is drawn over
                            // it.
                            if (isPressed) {
                                currentMode = clearMode;
                            } else {
                                currentMode = srcAtopMode;
                            }
                        }
                    } catch (Exception e) {
                    }

                }

                public final void onAnimationStart(Animator animator) {
                    flashOffsetX = (float) (-flashLight.getWidth());
                }

                public final void onAnimationEnd(Animator animator) {
                    flashOffsetX = (float) (-flashLight.getWidth());
                    // Each finished sweep schedules the next one 500 ms later, and the 500 ms
                    // start delay applies again on start, so sweeps are about one second apart.
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            public final void run() {
                                flashAnimator.start();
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
            flashAnimator.setDuration(920);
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
            // cancel() above also ends the animator, and its end listener posts a restart;
            // clearing the handler's queue afterwards drops that restart.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    protected void onDraw(Canvas canvas) {
        // 未动画的长方形内容
        clipRect.set(getHeight() / 2, 0, getWidth() - getHeight() / 2, getHeight());
        // Nothing is drawn, the text included, until onSizeChanged has created maskBitmap.
        if (maskBitmap == null) {
            return;
        }
        // The pill and light go into an offscreen layer so the blend mode acts only on them and
        // not on what lies behind the button.
        int layer = canvas.saveLayer(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight(), this.paint, Canvas.ALL_SAVE_FLAG);
        // The pill colour is set on every frame; the paint starts out white from initFlash.
        this.paint.setColor(ContextCompat.getColor(this.getContext(), R.color.flash_button_bg));
        // 圆形
        canvas.drawCircle((float) (this.getHeight() / 2), (float) (this.getHeight() / 2), (float) (this.getHeight() / 2), this.paint);
        // 长方形
        canvas.drawRect(this.clipRect, this.paint);
        canvas.drawCircle((float) (this.getWidth() - this.getHeight() / 2), (float) (this.getHeight() / 2), (float) (this.getHeight() / 2), this.paint);
        this.paint.setXfermode(this.currentMode);
        // 画出动画内容 左右紧贴clip内容消失的动画
        canvas.drawBitmap(this.flashLight, this.flashOffsetX, 0.0F, this.paint);
        // Clearing the mode keeps it from applying to the next frame's pill, which uses the same
        // paint.
        this.paint.setXfermode((Xfermode) null);
        canvas.restoreToCount(layer);
        // Drawn after the layer is restored, so the button's own content sits above the pill and
        // the light.
        super.onDraw(canvas);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            // Keeps the light's aspect while fitting it to the height; for example, a 40×20 light
            // in a 60 px view gives a ratio of 3 and a 120×60 light. Sizes that need more than a
            // tenfold enlargement are skipped, leaving travel and mask unset.
            float ratio = (float) h / (float) this.flashLight.getHeight();
            if (ratio <= 10.0F) {
                // The scaled bitmap replaces the old one, so a later resize scales from the
                // current size.
                this.flashLight = ViewUtils.scaleBitmap(this.flashLight, (int) ((float) this.flashLight.getWidth() * ratio), h);
                this.flashTravel = (float) w + (float) (this.flashLight.getWidth() * 2);
                // Filled with the paint's current colour; onDraw only checks that it exists.
                this.maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                (new Canvas(this.maskBitmap)).drawRect(new RectF(0.0F, 0.0F, (float) w, (float) h), this.paint);
                this.invalidate();
            }
        }
    }
}
