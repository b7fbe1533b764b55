// Stand-in for the ANet network SDK's string helper (anet.channel.util, not served): only the member
// the app calls.
package anet.channel.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
