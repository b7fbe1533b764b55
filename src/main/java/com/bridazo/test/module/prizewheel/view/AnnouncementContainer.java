/*
 * A FrameLayout that claims every touch event before its children see it, so views placed inside
 * it still draw but never receive touches directly.
 */
package com.bridazo.test.module.prizewheel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class AnnouncementContainer extends FrameLayout {
    public AnnouncementContainer(final Context context) {
        this(context, null);
    }

    public AnnouncementContainer(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnouncementContainer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true for every event sends the whole gesture to this container's own onTouchEvent,
     * so no child can react to taps or drags.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        return true;
    }
}
