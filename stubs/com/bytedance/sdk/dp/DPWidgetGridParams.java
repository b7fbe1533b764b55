/* Stand-in for the short-video SDK's grid feed options. */
package com.bytedance.sdk.dp;

public final class DPWidgetGridParams {
    public String mGridAdCodeId;
    public String mDrawAdCodeId;
    public IDPGridListener mListener;

    private DPWidgetGridParams() {
    }

    public static DPWidgetGridParams obtain() {
        return new DPWidgetGridParams();
    }
}
