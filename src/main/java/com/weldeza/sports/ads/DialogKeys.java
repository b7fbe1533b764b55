/*
 * Builds the preference keys for each popup's clicked flag, show count and last-show time. All
 * three share one prefix followed by the popup id.
 */
package com.weldeza.sports.ads;

public final class DialogKeys {
    public static String showCountKey(String popId) {
        return keyPrefix(popId) + "_dialog_show_count";
    }

    public static String lastShowKey(String popId) {
        return keyPrefix(popId) + "_dialog_show_last";
    }

    public static String clickedKey(String popId) {
        return keyPrefix(popId) + "_dialog_clicked";
    }

    /**
     * A null popId is concatenated as the text "null".
     */
    private static String keyPrefix(String popId) {
        return "section_common_sdk_dialog_" + popId;
    }
}
