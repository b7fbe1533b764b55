/*
 * Moves a DragDownScrollView when an observed boolean changes. A true value opens the header by
 * scrolling to 1, but only while firstScroll is still set, and then clears that flag. A false
 * value scrolls back to headerHeight if the header is partly showing, and null does nothing.
 */
package com.bridazo.test.view;

import com.weldeza.sports.ads.Observer;

public final class ScrollStateObserver<T> implements Observer<T> {
    final DragDownScrollView scrollView;

    public ScrollStateObserver(DragDownScrollView dragDownScrollView) {
        this.scrollView = dragDownScrollView;
    }

    @Override
    public final void onChanged(T value) {
        // The value is cast to Boolean, so a non-null value of another type fails with
        // ClassCastException.
        Boolean bool = (Boolean) value;
        if (bool != null) {
            if (bool.booleanValue() && DragDownScrollView.isFirstScroll(this.scrollView)) {
                this.scrollView.smoothScrollTo(0, 1);
                DragDownScrollView.clearFirstScroll(this.scrollView);
            }
            if (!bool.booleanValue() && this.scrollView.getCurrentScrollY() < DragDownScrollView.getHeaderHeight(this.scrollView)) {
                DragDownScrollView dragDownScrollView = this.scrollView;
                dragDownScrollView.smoothScrollTo(0, DragDownScrollView.getHeaderHeight(dragDownScrollView));
            }
        }
    }
}
