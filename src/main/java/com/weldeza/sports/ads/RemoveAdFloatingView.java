/*
 * Registers an activity lifecycle callback, only while lifecycleCallbacks is still null, that adds
 * a floating remove-ad bar when an activity resumes. Only activities whose local class name
 * matches an entry in GameActivityLauncher's reward list or full-screen list get the bar, and the
 * reward list is checked first. The bar is skipped when the activity already has a view with the
 * remove_ad_tv id.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.membership.view.RemoveAdView;

public final class RemoveAdFloatingView {
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public static void register() {
        // Only the first call registers; later calls see the stored callback and do nothing.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public final void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public final void onActivityDestroyed(Activity activity) {
                }

                @Override
                public final void onActivityPaused(Activity activity) {
                }

                @Override
                public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public final void onActivityStarted(Activity activity) {
                }

                @Override
                public final void onActivityStopped(Activity activity) {
                }

                // Adds the remove-ad bar to known reward (source 7) and full-screen (source 8) activities.
                @Override
                public final void onActivityResumed(Activity activity) {
                    int source;
                    LogUtils.info("RemoveAdFloatingView", "onActivityResumed : " + activity.getLocalClassName());
                    // Two nested loops search the lists in order. A reward match sets source 7 and
                    // leaves at once. Otherwise the full-screen list is searched for source 8. If
                    // neither list matches, the method returns with nothing added.
                    String[] rewardActivityClasses = GameActivityLauncher.getRewardActivityClasses();
                    int length = rewardActivityClasses.length;
                    int i3 = 0;
                    while (true) {
                        if (i3 >= length) {
                            String[] fullScreenActivityClasses = GameActivityLauncher.getFullScreenActivityClasses();
                            int length2 = fullScreenActivityClasses.length;
                            int i4 = 0;
                            while (true) {
                                if (i4 >= length2) {
                                    return;
                                } else if (TextUtils.equals(activity.getLocalClassName(), fullScreenActivityClasses[i4])) {
                                    source = 8;
                                    break;
                                } else {
                                    i4++;
                                }
                            }
                            // Reached only after a full-screen match; it leaves the outer loop
                            // with source set to 8.
                            break;
                        } else if (TextUtils.equals(activity.getLocalClassName(), rewardActivityClasses[i3])) {
                            source = 7;
                            break;
                        } else {
                            i3++;
                        }
                    }
                    if (activity.findViewById(R.id.remove_ad_tv) == null) {
                        // The bar sits in its own wrapper FrameLayout: the view fills the
                        // wrapper's width, while the wrapper itself wraps its content.
                        FrameLayout frameLayout = new FrameLayout(activity);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        RemoveAdView removeAdView = new RemoveAdView(activity);
                        removeAdView.setSource(source);
                        removeAdView.refresh();
                        frameLayout.addView(removeAdView, layoutParams);
                        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // Fixed gravity constant for the wrapper; the top margin is 15 dp
                        // converted to pixels with ViewUtils for this activity.
                        layoutParams2.gravity = 49;
                        layoutParams2.topMargin = ViewUtils.dp2px(activity, 15.0f);
                        // addContentView adds the wrapper on top of the existing content instead
                        // of replacing it.
                        activity.addContentView(frameLayout, layoutParams2);
                    }
                }
            };
            // Registered on the application from AppContext, so it sees every activity resumed
            // after this call.
            AppContext.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            LogUtils.info("RemoveAdFloatingView", "register ");
        }
    }
}
