/*
 * Converts dp values to whole pixels, reading the screen density once from the application context
 * and reusing it on later calls.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

/**
 * 像素单位转换工具类
 *
 */

public class AppDensityUtils {
  private static final String TAG = AppDensityUtils.class.getSimpleName();

  private static float density;

  /**
   * dp转px
   */
  public static int dpToPx(float dp) {
    // Density stays 0 until the first call; densityDpi / 160 gives the scale, so 480 dpi yields
    // 3.0 and 10 dp rounds to 30 px.
    if (!(density > 0)) {
      density = HSApplication.getContext().getResources().getDisplayMetrics().densityDpi / 160.0f;
    }
    return Math.round(dp * density);
  }
}
