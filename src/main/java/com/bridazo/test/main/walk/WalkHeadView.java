/*
 * CoordinatorLayout that memoizes child lookups by id: the reward observers and click listeners in
 * this package reach their bubble views through findCachedView, so each found id is resolved with
 * findViewById once and then served from a map.
 */
package com.bridazo.test.main.walk;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class WalkHeadView extends CoordinatorLayout {
    /**
     * Created lazily on the first findCachedView call; keys are the boxed int ids.
     */
    private HashMap cache;

    public WalkHeadView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public WalkHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public WalkHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public final View findCachedView(int id) {
        if (this.cache == null) {
            this.cache = new HashMap();
        }

        View cached = (View)this.cache.get(id);
        View view = cached;
        // A null entry counts as a miss, so an id with no matching view is searched again on every
        // call; entries are never removed, even if the view leaves the layout.
        if (cached == null) {
            view = this.findViewById(id);
            this.cache.put(id, view);
        }

        return view;
    }
}
