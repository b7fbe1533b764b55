/*
 * Integer ids 1 to 5 for A/B variants; Bucketer maps the k-th ratio bucket to id k+1 and uses
 * VARIANT_1 as its fallback.
 */
package com.weldeza.sports.ads;

/**
 * A/B test variant.
 */
public final class Variant {

    public static final int VARIANT_1 = 1;
    public static final int VARIANT_2 = 2;
    public static final int VARIANT_5 = 5;
    public static final int VARIANT_3 = 3;
    public static final int VARIANT_4 = 4;

    private static final int[] VARIANTS = new int[] {
            VARIANT_1,VARIANT_2,VARIANT_3,VARIANT_4,VARIANT_5
    };

    protected Variant() {

    }
}
