/*
 * Sizes and places the video view from the video size given to setVideoSize and the screen size.
 * Call setVideoSize before measure or adjustLayoutParams, since both read the video's shape and
 * the size is zero until then. measure starts from the parent's measure specs and then adjusts for
 * landscape or portrait video. adjustLayoutParams centres the view, but pins portrait video to the
 * bottom on tall screens, whose height is at least twice the width.
 */
package com.bytedance.sdk.dp.core.vod.player2;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.utils.DisplayUtils;
import com.bytedance.sdk.dp.utils.Logger;

public class MeasureHelper {

    private int videoWidth, videoHeight;

    /**
     * 调整布局
     *
     * @param lp 原布局
     * @return 调整结果
     */
    public ViewGroup.LayoutParams adjustLayoutParams(ViewGroup.LayoutParams lp) {
        ViewGroup.LayoutParams params = lp;
        // A null input is returned as null.
        if (params == null) {
            return params;
        }
        // Layout params of any other type come back unchanged.
        if (params instanceof FrameLayout.LayoutParams) {
            int screenWidth = DisplayUtils.getScreenWidth(AppContextHolder.getContext());
            int screenHeight = DisplayUtils.getScreenHeight(AppContextHolder.getContext());
            // Ratio screenHeight / screenWidth, e.g. 2340 / 1080 ≈ 2.17, which passes the 2.0 test.
            float screenRatio = screenHeight / (float) screenWidth;
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;

            // 全面屏且视频为竖向时，贴底部水平居中显示
            if (screenRatio >= 2.0f && videoWidth < videoHeight) {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }
        }
        return params;
    }

    /**
     * 测量视频布局大小
     *
     * @param widthMeasureSpec  父布局宽度测量方式及大小
     * @param heightMeasureSpec 父布局高度测量方式及大小
     * @return 测量后的宽高
     */
    public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size for AT_MOST and EXACTLY, and the video size for
        // UNSPECIFIED.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        // 屏幕宽高
        int screenWidth = DisplayUtils.getScreenWidth(AppContextHolder.getContext());
        int screenHeight = DisplayUtils.getScreenHeight(AppContextHolder.getContext());
        // If screenWidth is 0 the ratio is not finite; NaN fails both tests below, so a portrait video
        // keeps the default size.
        float screenRatio = screenHeight / (float) screenWidth;

        // If either video side is zero or negative, the default sizes are returned without change.
        if (videoWidth > 0 && videoHeight > 0) {
            // 横屏
            if (videoWidth >= videoHeight) {
                Logger.log("MeasureHelper", "videoWidth>videoHeight: " + videoWidth + "," + videoHeight);
                // Landscape keeps the width and scales the height to the video aspect. For
                // example, width 1080 with a 1920x1080 video gives 1080/1920*1080 = 607.5, which
                // intValue truncates to 607.
                height = Float.valueOf(width / (float) videoWidth * videoHeight).intValue();
            } else {
                // 屏幕宽高比小于 2:1 时不减去底部栏高度
                if (screenRatio < 2.0f) {
                    Logger.log("MeasureHelper", "screen<2: " + screenWidth + "," + screenHeight);
                    // Portrait on a screen narrower than 2:1 shrinks each side by one pixel.
                    width--;
                    height--;
                } else if (screenRatio >= 2.0f) {
                    Logger.log("MeasureHelper", "screen>=2: " + screenWidth + "," + screenHeight);
                    // Portrait on a tall screen takes the navigation bar height off the height.
                    // For example, 2340 minus a 126 bar gives 2214.
                    int bottomBarHeight = DisplayUtils.getNavigationBarHeight(AppContextHolder.getContext());
                    Logger.log("MeasureHelper", "bar: " + bottomBarHeight);
                    width--;
                    height -= bottomBarHeight;
                }
            }
        }
        // The result is always a two-element array holding {width, height}.
        return new int[]{width, height};
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }
}
