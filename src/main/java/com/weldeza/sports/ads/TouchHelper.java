/*
 * Lets a view be dragged inside a parent view. DragListener records where the touch went down and
 * moves the view by the finger's offset once that offset passes the touch slop. It clamps the view
 * to the parent's bounds. On release it turns the last position into FrameLayout margins, so the
 * position survives the next layout pass.
 */
package com.weldeza.sports.ads;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class TouchHelper {

	public static final class DragListener implements View.OnTouchListener {
		private View parentView;
		private int touchSlop;
		private float downX = 0.0f;
		private float downY = 0.0f;
		private int left;
		private int right;
		private int top;
		private int bottom;
		private boolean moved;
		public ViewHolder.DragCallback dragCallback;

		@Override
		public final boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			// ACTION_DOWN: remember the start point in the view's own coordinates and clear the
			// moved flag.
			case 0:
				this.downX = motionEvent.getX();
				this.downY = motionEvent.getY();
				this.moved = false;
				break;
			case 1:
				if (this.moved) {
					// ACTION_UP after a drag: store the position as left and top margins with
					// START gravity. The view must have FrameLayout.LayoutParams, or this cast
					// fails.
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
					layoutParams.leftMargin = this.left;
					layoutParams.topMargin = this.top;
					layoutParams.gravity = Gravity.START;
					layoutParams.rightMargin = 0;
					layoutParams.bottomMargin = 0;
					view.setLayoutParams(layoutParams);
					break;
				}
				break;
			case 2:
				// ACTION_MOVE: x and y are offsets from the down point. getX is relative to the
				// view, which itself moves, so each move shifts the view by the finger's offset
				// from the original grab point.
				float x = motionEvent.getX() - this.downX;
				float y = motionEvent.getY() - this.downY;
				// Offsets are truncated to int before the comparison. Movement smaller than
				// touchSlop on both axes is ignored; with a slop of 8, a move of (5, -7) does
				// nothing.
				if (((float) Math.abs((int) x)) < ((float) this.touchSlop) && ((float) Math.abs((int) y)) < ((float) this
						.touchSlop)) {
					break;
				}
				this.left = (int) (((float) view.getLeft()) + x);
				this.right = this.left + view.getWidth();
				this.top = (int) (((float) view.getTop()) + y);
				this.bottom = this.top + view.getHeight();
				int left2 = 0;
				int right2 = this.parentView.getWidth();
				int top2 = 0;
				int bottom2 = this.parentView.getHeight();
				// Clamps each edge to the parent's 0..width and 0..height while keeping the view's
				// size. For example, with parent width 1000, view width 200 and left 900, right is
				// 1100, so right becomes 1000 and left becomes 800.
				if (this.left < left2) {
					this.left = left2;
					this.right = this.left + view.getWidth();
				}
				if (this.right > right2) {
					this.right = right2;
					this.left = this.right - view.getWidth();
				}
				if (this.top < top2) {
					this.top = top2;
					this.bottom = this.top + view.getHeight();
				}
				if (this.bottom > bottom2) {
					this.bottom = bottom2;
					this.top = this.bottom - view.getHeight();
				}
				// layout moves the view at once. The margins are written only on release.
				view.layout(this.left, this.top, this.right, this.bottom);
				this.moved = true;
				break;
			}
			// Returning moved consumes events during and after a drag. A plain tap leaves moved
			// false, so it reaches the view's own touch handling.
			return this.moved;
		}

		public DragListener(View view, int touchSlop) {
			this.parentView = view;
			this.touchSlop = touchSlop;
		}

	}
}
