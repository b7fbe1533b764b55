// Shared by the ad SDK stand-ins in stubs/ (Pangle com.bytedance.sdk.openadsdk, GDT com.qq.e, Baidu
// com.baidu.mobads): no ad network can be had here, so each load fills with one plain placeholder
// ad, a solid-colour block with its title. A video ad "plays" for a few seconds, then reports its
// completion. Show is reported when the view is shown, click when it is tapped, close when it is
// closed. Every load answers "no fill" only after a test's own call to setNoFill(true).
package adstandin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

public final class StandInAds {
    public static final String TITLE = "占位广告";
    public static final String DESCRIPTION = "一条普通的占位广告";
    public static final String BUTTON = "查看";
    /** How long a video ad "plays" and a splash ad stays. */
    public static final long VIDEO_MILLIS = 3000;
    private static final int AD_COLOR = 0xFF3F7FBF;
    private static volatile boolean noFill;

    private StandInAds() {
    }

    /** Only a test's own call sets this; while true every load answers "no fill". */
    public static void setNoFill(boolean value) {
        noFill = value;
    }

    public static boolean noFill() {
        return noFill;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** The ad's image: a solid-colour PNG in the cache folder, as a file URL. */
    public static String imageUrl(Context context) {
        File file = new File(context.getCacheDir(), "standin_ad.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(AD_COLOR);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception ignored) {
                return "";
            }
        }
        return "file://" + file.getAbsolutePath();
    }

    /**
     * The ad's view: the title on a solid colour. onShow runs once, on the main thread right after the
     * view is first attached to a window, onClick on each tap.
     */
    public static View view(Context context, String title, final Runnable onShow, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(AD_COLOR);
        view.setMinimumHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        if (onClick != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.run();
                }
            });
        }
        if (onShow != null) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private boolean shown;

                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown) {
                        shown = true;
                        post(onShow);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    /**
     * Shows the ad full screen over the activity with a close button; closing it (the button or
     * back) runs onClose. With a video, "Ad playing" turns into onComplete after VIDEO_MILLIS.
     */
    public static Dialog showFullScreen(Activity activity, Runnable onShow, Runnable onClick, final Runnable onComplete, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view(activity, onComplete == null ? TITLE : TITLE + "\n（视频播放中）", onShow, onClick), new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setPadding(32, 32, 32, 32);
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        dialog.setContentView(root);
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                if (onClose != null) {
                    onClose.run();
                }
            }
        });
        if (onComplete != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        onComplete.run();
                    }
                }
            }, VIDEO_MILLIS);
        }
        dialog.show();
        return dialog;
    }
}
