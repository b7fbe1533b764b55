package com.weldeza.sports.ads;

/**
 * Device brand checks; brands compare without regard to case, e.g. "HUAWEI" is brand "huawei".
 */
public final class BrandUtils {

    public static boolean isBrand(String deviceBrand, String brand) {
        return deviceBrand != null && deviceBrand.equalsIgnoreCase(brand);
    }
}
