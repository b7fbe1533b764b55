/*
 * Colours or clears the status bar of an Activity. On Lollipop and later the window's own status
 * bar colour is set. On KitKat the bar is made translucent and a coloured View the height of the
 * status bar is placed beneath it; later calls find that View by ID and reuse it rather than add
 * another. Colours passed to the colour methods are darkened first. The status bar height is read
 * from the system dimension once and cached.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 状态栏相关工具类
 */
public final class StatusBarUtils {
    /**
     * -1 means the height has not been read yet. getDimensionPixelSize never returns a negative
     * value, so the first call fills this field and later calls reuse it.
     */
    private static int statusBarHeight = -1;

    /**
     * 计算变暗后颜色的RGB值：每个颜色分量乘以0.827450980392157，得到颜色变暗的效果
     */
    private static int darkenColor(int color) {
        float darkenScale = 0.827450980392157F;
        int alpha = 0xFF;
        // Each channel is scaled and then rounded by adding 0.5 before truncating. For 0xFF808080,
        // 128 × 0.82745 + 0.5 ≈ 106.4 gives 106 (0x6A) per channel, so the result is 0xFF6A6A6A.
        // The input alpha is dropped and the result is always opaque.
        int red = (int) (((color >> 16) & 0xFF) * darkenScale + 0.5);
        int green = (int) (((color >> 8) & 0xFF) * darkenScale + 0.5);
        int blue = (int) ((color & 0xFF) * darkenScale + 0.5);
        return ((alpha << 24) | (red << 16) | (green << 8) | blue);
    }

    /**
     * 获取系统状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight < 0) {
            // Looks up the dimension by name in the framework's "android" package. The value stays
            // cached for the rest of the process, even if later contexts have a different
            // configuration.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 设置全透明状态栏
     */
    public static void setTransparentStatusBar(Activity activity) {
        // 5.0 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets content draw behind the status
            // bar, and the bar is then made fully transparent.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // 4.4
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // ID 44 tags the KitKat colour View, so repeated calls find that View and recolour it.
        applyStatusBarColor(activity, color, 44);
    }

    /**
     * 改变状态栏颜色，4.4上通过添加一个与状态栏等高的View达到相同效果。
     *
     * @param activity 要改变的 Activity
     * @param color    状态栏颜色值
     * @param statusId 状态栏View ID
     */
    private static void applyStatusBarColor(Activity activity, int color, int statusId) {
        // 5.0 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 重置系统状态栏颜色
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 清除透明状态栏
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 设置状态栏颜色为变暗后的颜色值
            activity.getWindow().setStatusBarColor(darkenColor(color));
        }
        // 4.4
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // The decor view is searched for a View with statusId left by an earlier call. If one
            // is found it is shown again if hidden and then recoloured; otherwise a new View is
            // created.
            View statusBarView = decorView.findViewById(statusId);
            if (statusBarView != null) {
                if (statusBarView.getVisibility() == View.GONE) {
                    statusBarView.setVisibility(View.VISIBLE);
                }
                statusBarView.setBackgroundColor(darkenColor(color));
            } else {
                View newStatusBarView = createStatusBarView(activity, darkenColor(color));
                // Replaces the ID 44 set by createStatusBarView, so that the ID passed in, such as
                // 0 from setStatusBarColorOverlay, is the one used.
                newStatusBarView.setId(statusId);
                decorView.addView(newStatusBarView);
            }
            // Without fitsSystemWindows, the content would start underneath the translucent bar
            // and the added View.
            setContentFitsSystemWindows(activity);
        }
    }

    /**
     * 设置半透明状态栏View
     *
     */
    public static void setTranslucentStatusBarView(Activity activity) {
        // Unlike applyStatusBarColor, this searches and adds inside the android.R.id.content view
        // using ID 0. It also uses a fixed black at alpha 44 of 255 instead of a darkened colour.
        ViewGroup systemContentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View statusBarView = systemContentView.findViewById(0);

        if (statusBarView != null) {
            // View已存在，直接修改颜色
            if (statusBarView.getVisibility() == View.GONE) {
                statusBarView.setVisibility(View.VISIBLE);
            }
            // An existing View is reused and recoloured, so repeated calls do not stack overlays.
            statusBarView.setBackgroundColor(Color.argb(44, 0, 0, 0));
            return;
        }

        statusBarView = new View(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(Color.argb(44, 0, 0, 0));
        statusBarView.setId(0);
        systemContentView.addView(statusBarView);
    }

    public static void setStatusBarColorOverlay(Activity activity, int color) {
        // Works like setStatusBarColor, except that the KitKat View is tagged with ID 0 instead of
        // 44.
        applyStatusBarColor(activity, color, 0);
    }

    private static View createStatusBarView(Activity activity, int color) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(color);
        statusBarView.setId(44);
        return statusBarView;
    }

    /**
     * 设置根布局参数
     */
    private static void setContentFitsSystemWindows(Activity activity) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // 设置所有子ViewGroup为fitsSystemWindows
        int childCount = contentView.getChildCount();
        // Only direct ViewGroup children of the content view are changed. Each one gets
        // fitsSystemWindows, so its padding leaves room for the status bar, and clipToPadding, so
        // its children are not drawn into that padding.
        for (int i = 0; i < childCount; i++) {
            View childView = contentView.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }
    }
}
