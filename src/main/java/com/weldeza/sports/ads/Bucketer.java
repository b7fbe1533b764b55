/*
 * Assigns a section to one of up to five variants from a colon-separated ratio string, keeping the
 * choice stable by saving the drawn value per section. The first bucket maps to VARIANT_1, the
 * second to VARIANT_2, and so on.
 */
package com.weldeza.sports.ads;

import java.util.Random;

/**
 * Bucketer will return which section variant we are in.
 */
@SuppressWarnings("PMD")
public final class Bucketer {

    private static Random random = new Random();

    /**
     * Get next variant of [current].
     */
    private static int nextVariant(int current) {
        // Maps 1..4 to 2..5; any other value, including 0, yields VARIANT_1.
        if(Variant.VARIANT_2 - 1 == current) {
            return Variant.VARIANT_2;
        } else if(Variant.VARIANT_3 - 1 == current) {
            return Variant.VARIANT_3;
        } else if(Variant.VARIANT_4 - 1 == current) {
            return Variant.VARIANT_4;
        } else if(Variant.VARIANT_5 - 1 == current) {
            return Variant.VARIANT_5;
        } else {
            return Variant.VARIANT_1;
        }
    }

    /**
     * Pick variant in [section] with [strRatio].
     */
    public static int pickVariant(String section, String strRatio) {
        try {
            int i = 0, sum = 100, idx = 0;
            String[] strRatios = strRatio.split(":");
            int[] ratio = strRatios == null ? null : new int[strRatios.length];
            if(ratio != null) {
                for (int j = 0,len = ratio.length; j < len; j++) {
                    ratio[j] = Integer.parseInt(strRatios[j]);
                }
            }
            // -1 means nothing was saved for this section yet; the value drawn below is written
            // with putInt and read back here on later calls.
            int energy = ProviderHolder.getProvider().getInt(section, -1);
            // No stored value yet: draw one and store it.
            if (energy == -1) {
                if (ratio != null) {
                    sum = 0;
                    for (int value : ratio) {
                        sum += value;
                    }
                }
                // nextInt throws when sum is 0 or negative, and the catch turns that into
                // VARIANT_1.
                energy = random.nextInt(sum);
                ProviderHolder.getProvider().putInt(section, energy);
            }
            if(ratio == null) {
                return nextVariant(0);
            }
            // Walks cumulative totals: with "50:30:20" and a saved value of 65 the totals are 50,
            // then 80, so idx is 2 and the result is VARIANT_2. A value at or past the total, or a
            // non-number in the ratio, falls back to VARIANT_1.
            for (int value : ratio) {
                i += value;
                idx++;
                if (energy < i) {
                    return nextVariant(idx - 1);
                }
            }
        } catch (Exception e) {
        }
        return nextVariant(0);
    }

}
