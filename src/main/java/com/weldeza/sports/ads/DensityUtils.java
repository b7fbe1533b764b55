/*
 * Keeps a process-wide screen density and banner height in static fields. DensityHelper.dpToPx
 * multiplies a dp value by the density and rounds it to the nearest int. While the cached density
 * is zero or below, it is read from the application context's display metrics and stored. Later
 * calls reuse the stored value, and setDensity can replace it.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.tormerio.app.framework.HSApplication;

public final class DensityUtils {

  public static final DensityUtils.DensityHelper companion = new DensityUtils.DensityHelper((byte) 0);
  private static float density;
  /**
   * Only stored and returned here; nothing in this class computes it.
   */
  private static int bannerHeight;

  public static final float getDensity() {
    return density;
  }

  public static final void setDensity(float density) {
    DensityUtils.density = density;
  }

  public static final void setBannerHeight(int bannerHeight) {
    DensityUtils.bannerHeight = bannerHeight;
  }

  public static final int getBannerHeight() {
    return bannerHeight;
  }

  /** Converts dp values using the cached screen density */
  public static final class DensityHelper {

    /** Converts dp to pixels, rounded to the nearest int */
    public static int dpToPx(float dp) {
      // Example: 16 dp at density 3.0 gives 48 px, and 0.5 dp at density 1.0 rounds to 1 px.
      return kotlin.math.MathKt.roundToInt(dp * computeDensity());
    }

    private DensityHelper() {
    }

    /** Returns the cached density, reading it from the display metrics when not yet set */
    private static float computeDensity() {
      // The field starts at 0, so the first call always takes the lookup branch unless setDensity
      // ran earlier with a positive value.
      if (DensityUtils.getDensity() > 0.0F) {
        return DensityUtils.getDensity();
      } else {
        Context context = HSApplication.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "HSApplication.getContext()");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi divided by the 160 dpi baseline: 480 gives 3.0, and 240 gives 1.5.
        DensityUtils.setDensity((float) metrics.densityDpi / 160.0F);
        return DensityUtils.getDensity();
      }
    }

    /**
     * The byte argument is ignored; this constructor exists for the static companion field.
     */
    public DensityHelper(byte b) {
      this();
    }
  }
}
