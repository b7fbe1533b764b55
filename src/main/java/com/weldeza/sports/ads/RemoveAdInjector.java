/*
 * Adds a remove-ad view to a window found through reflection on android.view.WindowManagerGlobal.
 * It walks each root view in the order getViewRootNames returns them. For each root it follows
 * first children through three FrameLayouts and stops at the first whose id equals the fixed id.
 * The view is added there with the given source and a 5 dp top margin. Any reflection or view
 * error is swallowed, so the call may add nothing.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.cmcm.cmgame.membership.view.RemoveAdView;

import java.lang.reflect.Method;

public final class RemoveAdInjector {
    // Finds the content frame of a window root via WindowManagerGlobal and adds the remove-ad view to it.
    public static void addRemoveAdView(Context context, int i) {
        try {
            Class<?> cls = Class.forName("android.view.WindowManagerGlobal");
            Object invoke = cls.getMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
            Method method = cls.getMethod("getViewRootNames", new Class[0]);
            Method method2 = cls.getMethod("getRootView", String.class);
            // Only the first matching window gets the view; the return below ends the search.
            for (String str : (String[]) method.invoke(invoke, new Object[0])) {
                View view = (View) method2.invoke(invoke, str);
                if (view instanceof FrameLayout) {
                    View childAt = ((FrameLayout) view).getChildAt(0);
                    if (childAt instanceof FrameLayout) {
                        View childAt2 = ((FrameLayout) childAt).getChildAt(0);
                        if ((childAt2 instanceof FrameLayout) && ((FrameLayout) childAt2).getId() == 16908290) {
                            RemoveAdView removeAdView = new RemoveAdView(context);
                            // The int argument becomes the view's source, as RemoveAdFloatingView
                            // does with 7 and 8.
                            removeAdView.setSource(i);
                            removeAdView.refresh();
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = 8388659;
                            layoutParams.topMargin = ViewUtils.dp2px(context, 5.0f);
                            ((FrameLayout) childAt2).addView(removeAdView, layoutParams);
                            return;
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
    }
}
