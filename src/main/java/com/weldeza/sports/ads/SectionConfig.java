/*
 * Reads a string value for a section of function type 3 through ConfigJsonCache, falling back to
 * defValue.
 */
package com.weldeza.sports.ads;

import java.util.Random;

public final class SectionConfig {

    private static final Random random = new Random();

    public static String getSectionString(String section, String key, String defValue) {
        return ConfigJsonCache.getString(3, section, key, defValue);
    }
}
