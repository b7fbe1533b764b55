/*
 * Static helpers that convert dp and sp to pixels, render drawables and vector resources into
 * bitmaps, crop and scale bitmaps, and check how much of a view is on screen. Most conversions
 * read the system display metrics, while the overloads taking a Context read that context's
 * resources instead. Drawable rendering shares drawToBitmap, which reuses an existing bitmap when
 * it can and otherwise draws into a new one.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.DisplayMetrics;

import com.tormerio.app.framework.HSApplication;

public final class ViewUtils {
    private static int screenHeightCache = -1;
    private static int screenWidthCache = -1;

    /**
     * Rounded to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28.
     */
    public static int dpToPx(int i) {
        return Math.round(((float) i) * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float dpToPx(float f) {
        return Resources.getSystem().getDisplayMetrics().density * f;
    }

    /**
     * Returns null when the resource is missing, memory runs out while loading, or create yields
     * no drawable; vectors render as ARGB_8888.
     */
    public static Bitmap vectorToBitmap(Context context, int resId) {
        VectorDrawableCompat create;
        try {
            create = VectorDrawableCompat.create(context.getResources(), resId, null);
        } catch (Resources.NotFoundException | OutOfMemoryError unused) {
            return null;
        }
        if (create == null) {
            return null;
        }
        return drawToBitmap(create, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // The corner radius is half the shorter side, so a square bitmap becomes a circle and a
        // 200 by 100 bitmap becomes a pill with 50 px round ends.
        float k = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2.0f;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, k, k, paint);
        // SRC_IN keeps the source bitmap only where the rounded shape was painted, leaving the
        // corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int width1;
        int height1;
        Matrix matrix;
        width1 = bitmap.getWidth();
        // Zero or negative sizes are read as 1 so the scale factors never divide by zero.
        if (width1 <= 0) {
            width1 = 1;
        }
        height1 = bitmap.getHeight();
        if (height1 <= 0) {
            height1 = 1;
        }
        matrix = new Matrix();
        // Scale is target over source per axis: 100 by 50 scaled to 200 by 200 gives 2.0 and 4.0.
        matrix.postScale(((float)width) / width1, ((float)height) / height1);
        return Bitmap.createBitmap(bitmap, 0, 0, width1, height1, matrix, true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Only fully opaque drawables get the 2-byte RGB_565 config, and
        // all others get ARGB_8888.
        return drawToBitmap(drawable, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
    }

    private static Bitmap drawToBitmap(Drawable drawable, Bitmap.Config config) {
        // A BitmapDrawable hands back its own bitmap, ignoring config, so callers share that
        // object with the drawable.
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();

            // Bytes per pixel for the given config.
            int pixDepth = 4;
            // Configs not listed keep the default of 4 bytes.
            switch (config) {
                case ARGB_4444:
                case RGB_565:
                    pixDepth = 2;
                    break;
                case ALPHA_8:
                    pixDepth = 1;
                    break;
                case ARGB_8888:
                    pixDepth = 4;
                    break;
            }

            // Only debug builds enforce a 1 MiB cap: for ARGB_8888 that is 262144 pixels, so 512
            // by 512 passes and 513 by 512 throws.
            boolean canBeStore = HSApplication.isDebugging && (intrinsicWidth * intrinsicHeight) > ((1024 * 1024) / pixDepth);
            if (canBeStore) {
                throw new OutOfMemoryError("创建Bitmap大小最好不要超过1M!");
            }

            // Non-positive intrinsic sizes, such as -1 from drawables without one, become 1 pixel.
            Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth <= 0 ? 1 : intrinsicWidth, intrinsicHeight <= 0 ? 1 : intrinsicHeight, config);
            Canvas canvas = new Canvas(createBitmap);
            // Bounds match the bitmap so the drawable fills it completely.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return createBitmap;
        }
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    @Deprecated
    public static float legacyDpToPx(float f) {
        return dpToPx(f);
    }

    @Deprecated
    public static int legacyScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Deprecated
    public static int legacyPxFromDp(int i) {
        return dpToPx(i);
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, unlike density.
     */
    public static int spToPx(float f) {
        return Math.round(f * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    /**
     * Reads the given context's metrics rather than the system ones.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float dpToPx(Context context, float dp) {
        return context.getResources().getDisplayMetrics().density * dp;
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dpToPx(context, dp));
    }

    public static String getString(int resId) {
        return HSApplication.getContext().getResources().getString(resId);
    }


    /** Whether at least the given share of the view's area is on screen. */
    public static boolean isVisible(android.view.View view, float fraction) {
        // Hidden views, views with a hidden ancestor, and zero-sized views count as not visible.
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        android.graphics.Rect rect = new android.graphics.Rect();
        // Returns false when no part of the view is visible on screen.
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // Visible area is compared with the fraction of full area: a 100 by 200 view at 0.5 needs
        // 10000 visible pixels.
        return (float) rect.width() * rect.height() >= fraction * view.getWidth() * view.getHeight();
    }
}
