/* Short-video SDK class the first commit names but does not hold: the comment panel, closed by dragging it down by a third of its height. */
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class DPDrawDragView extends LinearLayout {
    public interface DragListener {
        void onDragClose();
    }

    private DragListener listener;
    private float downY;

    public DPDrawDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && event.getY() - downY > getHeight() / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = Math.max(0, event.getY() - downY);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            setTranslationY(dy);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setTranslationY(0);
            if (dy > getHeight() / 3f && listener != null) {
                listener.onDragClose();
            }
        }
        return true;
    }
}
