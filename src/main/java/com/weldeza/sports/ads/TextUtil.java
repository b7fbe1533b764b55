/*
 * Trims a string at both ends, removing white space and any character in a caller-given set; trim
 * moves two indices inward and asks isTrimmed about each end character.
 */
package com.weldeza.sports.ads;

/** Text helpers of the game SDK. */
public final class TextUtil {
    private TextUtil() {
    }

    /** Drops leading and trailing white space and the given characters. */
    public static String trim(String text, char[] chars) {
        if (text == null) {
            return null;
        }
        int start = 0;
        int end = text.length();
        while (start < end && isTrimmed(text.charAt(start), chars)) {
            start++;
        }
        // The end > start bound stops this scan where the first one stopped, so an input made only
        // of trimmed characters, such as " ;" with chars {';'}, gives "".
        while (end > start && isTrimmed(text.charAt(end - 1), chars)) {
            end--;
        }
        return text.substring(start, end);
    }

    private static boolean isTrimmed(char c, char[] chars) {
        if (Character.isWhitespace(c)) {
            return true;
        }
        for (char t : chars) {
            if (t == c) {
                return true;
            }
        }
        return false;
    }
}
