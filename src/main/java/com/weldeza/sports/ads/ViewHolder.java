/*
 * Plain holder that groups a floating view with its click listener, drag callback, layout params,
 * and draggable and auto-collapse flags. Both nested interfaces declare no methods.
 */
package com.weldeza.sports.ads;

import android.view.View;
import android.widget.FrameLayout;

public final class ViewHolder {
	public View view;
	public ClickListener clickListener;
	public DragCallback dragCallback;
	public FrameLayout.LayoutParams layoutParams;
	public boolean draggable;
	public boolean autoCollapse;

	public interface ClickListener {
	}

	public interface DragCallback {
	}
}
