/* Short-video SDK class the first commit names but does not hold: tells a single tap from quick repeated taps on the like button. */
package com.bytedance.sdk.dp.core.view.digg;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnDiggTouchListener implements View.OnTouchListener {
    private long lastTapTime;

    public abstract void onSingleClick(View view);

    public abstract boolean onMultiClick(View view, MotionEvent event);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long now = SystemClock.uptimeMillis();
            boolean repeated = now - lastTapTime < 300;
            lastTapTime = now;
            if (!repeated || !onMultiClick(view, event)) {
                onSingleClick(view);
            }
        }
        return true;
    }
}
