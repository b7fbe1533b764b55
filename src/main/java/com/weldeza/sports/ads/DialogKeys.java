package com.weldeza.sports.ads;

/**
 * Preference keys per popup id. For example, id 42 gives
 * section_common_sdk_dialog_42_dialog_show_count.
 */
public final class DialogKeys {
    public static String showCountKey(String str) {
        return keyPrefix(str) + "_dialog_show_count";
    }

    public static String lastShowKey(String str) {
        return keyPrefix(str) + "_dialog_show_last";
    }

    public static String clickedKey(String str) {
        return keyPrefix(str) + "_dialog_clicked";
    }

    private static String keyPrefix(String str) {
        return "section_common_sdk_dialog_" + str;
    }
}
