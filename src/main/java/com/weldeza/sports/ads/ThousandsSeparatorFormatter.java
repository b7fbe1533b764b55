/*
 * Formats a long with a comma after every three digits, copying digits from right to left into an
 * array sized up front.
 */
package com.weldeza.sports.ads;

/**
 * 格式化数字，为数字插入千分位。
 */
public final class ThousandsSeparatorFormatter {

  /**
   * @param number long number.
   * @return Human readable formatted string.
   */
  public static String formatWithCommas(long number) {
    char[] raw = String.valueOf(number).toCharArray();
    int sign = number < 0 ? 1 : 0;
    // A number with n digits gets (n - 1) / 3 commas; -1234567 has raw length 8 and sign 1, so (8
    // - 1 - 1) / 3 = 2 and the result is "-1,234,567".
    char[] grouped = new char[raw.length + (raw.length - sign - 1) / 3];
    for (int i = raw.length, gi = grouped.length; i > 0; i--) {
      grouped[--gi] = raw[i - 1];
      // A comma goes in front of every third digit from the right unless that digit is the
      // leftmost one; for 123456, the digit 4 gets one, giving "123,456".
      if ((raw.length - i) % 3 == 2 && i > sign + 1 && gi != 1) {
        grouped[--gi] = ',';
      }
    }
    return new String(grouped);
  }

}
