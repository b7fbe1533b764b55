/*
 * Base for header views: a RelativeLayout that centers its children and leaves every refresh state
 * callback to its subclasses.
 */
package com.bytedance.sdk.dp.core.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

abstract class BaseRefreshHeader extends RelativeLayout implements RefreshStateCallback {
    public BaseRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
