/* Short-video SDK class the first commit names but does not hold: the video's progress bar, draggable to seek. */
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class DPDrawSeekLayout extends FrameLayout {
    private final SeekBar seekBar;
    private boolean dragging;

    public DPDrawSeekLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Style 1 is the thick bar, any other the thin default. */
    public void setSeekBarStyle(int style) {
        seekBar.setScaleY(style == 1 ? 2f : 1f);
    }

    public void setSeekBarChangeListener(final SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                listener.onProgressChanged(bar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                listener.onStartTrackingTouch(bar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                listener.onStopTrackingTouch(bar);
            }
        });
    }

    public void setSeekEnabled(final boolean enabled) {
        seekBar.setOnTouchListener(enabled ? null : (OnTouchListener) (v, event) -> true);
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    /** Playback progress does not move the thumb while the user drags it. */
    public void setProgress(int progress) {
        if (!dragging) {
            seekBar.setProgress(progress);
        }
    }
}
