/*
 * Base for footer views: a RelativeLayout that centers its children and takes the refresh state
 * callbacks, plus pull and release notifications that each subclass must implement.
 */
package com.bytedance.sdk.dp.core.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

abstract class BaseRefreshFooter extends RelativeLayout implements RefreshStateCallback {
    public BaseRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public abstract void onPull();

    public abstract void onRelease();
}
