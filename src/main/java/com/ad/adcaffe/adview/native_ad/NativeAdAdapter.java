package com.ad.adcaffe.adview.native_ad;

/**
 * The sizes a native ad's icon and material (main image) are asked for, in dp.
 */
public class NativeAdAdapter {
    private final int iconWidth;
    private final int iconHeight;
    private final int materialWidth;
    private final int materialHeight;

    public NativeAdAdapter(int iconWidth, int iconHeight, int materialWidth, int materialHeight) {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.materialWidth = materialWidth;
        this.materialHeight = materialHeight;
    }

    public int getMaterialWidth() {
        return materialWidth;
    }

    public int getMaterialHeight() {
        return materialHeight;
    }
}
