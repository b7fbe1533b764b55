package com.weldeza.sports.ads;

/**
 * AdCaffe settings: the publisher id the SDK starts with and its log tag.
 */
public final class Constants {
    public static String publisherId = "";
    public static String logTag = "AdCaffe";

    private Constants() {
    }
}
