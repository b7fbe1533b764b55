/*
 * A NestedScrollView whose content sits below a header that is normally scrolled out of view at
 * headerHeight. onScrollChanged records the position and moves the bonus view's card and coins in
 * proportion to it. It pulls the view back to headerHeight when snapping is on or when the view
 * model's bonus flag is false. onTouchEvent turns snapping off while a finger is down and, on a
 * release inside the header, settles either at headerHeight or near the top. HeaderLayoutRunnable
 * and ScrollStateObserver reach headerHeight and the first-scroll flag through the static
 * accessors.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bridazo.test.R;
import com.bridazo.test.model.MyViewModel;
import com.weldeza.sports.ads.AnalyticsEvents;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.ObservableData;

import java.util.HashMap;

public final class DragDownScrollView extends NestedScrollView {
    /**
     * When true, onScrollChanged jumps any position above headerHeight down to it. Touch down
     * turns it off, and only a release outside the header range turns it back on.
     */
    public boolean snapEnabled;
    /**
     * Optional; when null, the card and coin movement in onScrollChanged is skipped.
     */
    public BonusPerHourView bonusView;
    private int currentScrollY;
    /**
     * Scroll offset at which the header is fully hidden; stays 0 until HeaderLayoutRunnable
     * measures the bonus view.
     */
    private int headerHeight;
    /**
     * Starts true and is cleared by ScrollStateObserver after its first reveal of the header.
     */
    private boolean firstScroll;
    private HashMap viewCache;

    public static final void clearFirstScroll(DragDownScrollView dragDownScrollView) {
        dragDownScrollView.firstScroll = false;
    }

    public static final int getHeaderHeight(DragDownScrollView dragDownScrollView) {
        return dragDownScrollView.headerHeight;
    }

    public static final boolean isFirstScroll(DragDownScrollView dragDownScrollView) {
        return dragDownScrollView.firstScroll;
    }

    public static final void setHeaderHeight(DragDownScrollView dragDownScrollView, int i) {
        dragDownScrollView.headerHeight = i;
    }

    public final int getCurrentScrollY() {
        return this.currentScrollY;
    }

    /**
     * Sets only the stored value, not the view's scroll position; the next onScrollChanged
     * overwrites it.
     */
    public final void setY(int i) {
        this.currentScrollY = i;
    }

    /**
     * Looks up a descendant by id once and memoises it. A missing id caches null, and a null entry
     * triggers a fresh findViewById on the next call.
     */
    public final View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public final void onScrollChanged(int i, int i2, int i3, int i4) {
        this.currentScrollY = i2;
        BonusPerHourView bonusPerHourView = this.bonusView;
        if (bonusPerHourView != null) {
            // Scroll progress relative to the bonus view, e.g. scrollY 60 over a 120 px view gives
            // 0.5. The coins then shift half of coinShiftPx and the card half of cardShiftPx. A zero-height
            // bonus view yields NaN or infinity.
            float f = (float) this.currentScrollY / bonusPerHourView.getHeight();
            float f2 = BonusPerHourView.coinShiftPx * f;
            float f3 = BonusPerHourView.cardShiftPx * f;
            ConstraintLayout constraintLayout = (ConstraintLayout) bonusPerHourView.findCachedView(R.id.cardWrapper);
            Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "cardWrapper");
            constraintLayout.setTranslationY(f3);
            // The coins move diagonally, the left by (+f2, +f2) and the right by (-f2, +f2), so
            // they spread apart as content scrolls; f2 = 10 puts them 20 px further apart.
            ImageView coinLeft = (ImageView) bonusPerHourView.findCachedView(R.id.coinLeft);
            Intrinsics.checkExpressionValueIsNotNull(coinLeft, "coinLeft");
            coinLeft.setTranslationX(f2);
            ImageView coinLeft2 = (ImageView) bonusPerHourView.findCachedView(R.id.coinLeft);
            Intrinsics.checkExpressionValueIsNotNull(coinLeft2, "coinLeft");
            coinLeft2.setTranslationY(f2);
            ImageView coinRight = (ImageView) bonusPerHourView.findCachedView(R.id.coinRight);
            Intrinsics.checkExpressionValueIsNotNull(coinRight, "coinRight");
            coinRight.setTranslationX(-f2);
            ImageView coinRight2 = (ImageView) bonusPerHourView.findCachedView(R.id.coinRight);
            Intrinsics.checkExpressionValueIsNotNull(coinRight2, "coinRight");
            coinRight2.setTranslationY(f2);
        }
        MyViewModel instance = MyViewModel.getInstance();
        if (instance != null) {
            ObservableData booleanDataOne = instance.getShowBonusPerHourView();
            if (booleanDataOne != null) {
                Boolean bool = (Boolean) booleanDataOne.getValue();
                // This check applies when the view model's flag is false and scrollY is at most
                // headerHeight. The scroll is then forced to headerHeight and
                // super.onScrollChanged is skipped; for example, headerHeight 300 and scrollY 120
                // give scrollTo(0, 300). A null model, field or value leaves the decision to the
                // snap check below.
                if (!(bool == null || this.currentScrollY > this.headerHeight || bool.booleanValue())) {
                    scrollTo(0, Math.max(this.headerHeight, this.currentScrollY));
                    return;
                }
            }
        }
        int i6 = this.currentScrollY;
        int i7 = this.headerHeight;
        // With snapping on, any position short of headerHeight jumps straight to it; for example,
        // headerHeight 300 and scrollY 50 land on 300.
        if (i6 < i7 && this.snapEnabled) {
            scrollTo(0, i7);
        }
        // Reached only when no forced return happened above; a snapping scrollTo calls this method
        // again with the new position.
        super.onScrollChanged(i, i2, i3, i4);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean z;
        if (motionEvent != null) {
            switch (motionEvent.getAction()) {
                // Touch down disables snapping for the drag. A touch above the content's top while
                // scrollY is 0 or 1 is declined, so the rest of that gesture is not handled here.
                case 0:
                    this.snapEnabled = false;
                    if (this.currentScrollY <= 1 && ((int) motionEvent.getY()) < findCachedView(R.id.dragDownScrollViewContent).getTop()) {
                        return false;
                    }
                    break;
                // A release inside the header (0 ≤ scrollY < headerHeight) that is past halfway
                // settles at headerHeight; otherwise it settles at 1 and logs a pull. With
                // headerHeight 300, a release at 200 closes to 300 and one at 100 opens to 1.
                // Snapping stays off, so onScrollChanged does not cut the smooth scroll short, and
                // super never sees this release.
                case 1:
                    int i = this.headerHeight;
                    int i2 = this.currentScrollY;
                    if (i2 >= 0 && i > i2) {
                        if (((float) i2) > ((float) i) / 2.0f) {
                            smoothScrollTo(0, i);
                        } else {
                            smoothScrollTo(0, 1);
                            AnalyticsEvents.logEvent("MainPage_OnTime_Pull");
                        }
                        return false;
                    } else {
                        this.snapEnabled = true;
                        break;
                    }
            }
            z = super.onTouchEvent(motionEvent);
        } else {
            z = super.onTouchEvent(motionEvent);
        }
        return z;
    }

    public DragDownScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Snapping starts on, so once headerHeight is known, any position above it is pulled down
        // to it.
        this.snapEnabled = true;
        this.firstScroll = true;
    }

    public DragDownScrollView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public DragDownScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public DragDownScrollView(Context context) {
        this(context, null, 0, 6, null);
    }
}
