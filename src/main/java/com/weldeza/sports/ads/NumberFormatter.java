/*
 * Turns a double into a short label by dividing it by the largest power of 1000 it reaches and
 * appending that power's suffix. Values below 1000 are printed as their plain integer part.
 */
package com.weldeza.sports.ads;

import java.text.DecimalFormat;

/** Formats Double type numbers to easy to read ones */
public final class NumberFormatter {

  public static final NumberFormatter instance = new NumberFormatter();
  /**
   * Thirty-one powers of 1000, from 1 to 1e90, paired by index with suffixes, so both arrays must
   * stay the same length.
   */
  private static final double[] scales = new double[]{1.0D, 1000.0D, 1000000.0D, 1.0E9D, 1.0E12D,
      1.0E15D, 1.0E18D, 1.0E21D, 1.0E24D, 1.0E27D, 1.0E30D, 1.0000000000000001E33D, 1.0E36D,
      1.0000000000000001E39D, 1.0E42D, 1.0000000000000001E45D, 1.0E48D, 1.0E51D, 1.0E54D, 1.0E57D,
      1.0000000000000001E60D, 1.0E63D, 1.0000000000000001E66D, 1.0E69D, 1.0000000000000001E72D,
      1.0000000000000001E75D, 1.0000000000000002E78D, 1.0000000000000001E81D, 1.0E84D, 1.0E87D,
      1.0E90D};
  private static final String[] suffixes = new String[]{"", "k", "m", "b", "t", "aa", "ab", "ac",
      "ad", "ae", "af", "ag", "ah", "ai", "aj", "ak", "al", "am", "an", "ao", "ap", "aq", "ar",
      "as", "at", "au", "av", "aw", "ax", "ay", "az"};
  /**
   * Always prints exactly two decimals, so a value of 2000 shows as 2.00k.
   */
  private static final DecimalFormat formatter = new DecimalFormat("0.00");

  private NumberFormatter() {
  }

  /** Picks the largest scale not above the value and appends its suffix */
  public static final String formatCompact(double d) {
    int index = scales.length;

    double scale;
    String suffix;
    while (true) {
      --index;
      // Scans from the largest scale downward, so the first match is the largest scale not above
      // the value.
      if (index >= 0) {
        if (d >= scales[index]) {
          scale = scales[index];
          suffix = suffixes[index];
          break;
        }
        continue;
      }

      // Reached for values below 1, negatives and NaN, which then print as their truncated int
      // value.
      scale = 1.0D;
      suffix = "";
      break;
    }

    // Example: 1234567 stops at index 2 and gives 1.23m, while 999 stops at index 0 and prints
    // 999.
    return ((scale >= 1000.0D) ?
        formatter.format(d / scale) + suffix :
        String.valueOf((int) d));
  }
}
