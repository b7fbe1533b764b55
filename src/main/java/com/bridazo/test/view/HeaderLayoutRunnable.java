/*
 * Sizes the header once the views are measured. It takes the bonus view's height as the scroll
 * view's headerHeight and places the content that far down, less the animBgHead image's height. It
 * then scrolls to headerHeight so the screen opens with the header hidden. Running before layout
 * gives zero heights and therefore a zero header.
 */
package com.bridazo.test.view;

import android.support.constraint.ConstraintLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bridazo.test.R;
import kotlin.jvm.internal.Intrinsics;

public final class HeaderLayoutRunnable implements Runnable {
    final DragDownScrollView scrollView;
    final BonusPerHourView bonusView;

    @Override
    public final void run() {
        DragDownScrollView.setHeaderHeight(this.scrollView, this.bonusView.getHeight());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = DragDownScrollView.getHeaderHeight(this.scrollView) - ((ImageView) this.scrollView.findCachedView(R.id.animBgHead)).getHeight();
        ConstraintLayout constraintLayout = (ConstraintLayout) this.scrollView.findCachedView(R.id.dragDownScrollViewContent);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "dragDownScrollViewContent");
        constraintLayout.setLayoutParams(layoutParams);
        DragDownScrollView dragDownScrollView = this.scrollView;
        dragDownScrollView.scrollTo(0, DragDownScrollView.getHeaderHeight(dragDownScrollView));
    }

    public HeaderLayoutRunnable(DragDownScrollView dragDownScrollView, BonusPerHourView bonusPerHourView) {
        this.scrollView = dragDownScrollView;
        this.bonusView = bonusPerHourView;
    }
}
