package com.ad.adcaffe.adview.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.weldeza.sports.ads.AdFormat;

/**
 * Base of AdCaffe's ad views: the context they work in, their format and whether their layout
 * was set up.
 */
public class AdCaffeView extends FrameLayout {
    public Context mContext;
    protected AdFormat type;
    protected boolean isInitSuccess;

    public AdCaffeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AdCaffeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }
}
