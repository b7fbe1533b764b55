/*
 * Runs the news screen and a circular step-progress widget that sits beside the news list.
 * onCreate sizes the status-bar spacer, wires the widget to the news duty and to a preferences
 * store, watches the news duty state, places a NewsFragment in the container and logs a page view.
 * A news click reported by the fragment only sets pendingAnimation. The next onResume consumes
 * that flag and, one second later, animates the widget forward by one step. Views are read through
 * findCachedView, so repeated lookups of the same id reuse one map.
 */
package com.bridazo.test.main.news;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.bridazo.test.model.MyViewModel;
import com.bridazo.test.view.CircleProgressWidget;
import com.bridazo.test.view.StepEndListener;
import com.bridazo.test.view.StepSweepUpdateListener;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.DutyPhase;
import com.weldeza.sports.ads.DutyState;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.ObservableData;
import com.weldeza.sports.ads.Observer;
import com.weldeza.sports.ads.BasePreferences;
import com.weldeza.sports.ads.StatusBarUtils;
import com.weldeza.sports.ads.StepConfig;
import com.weldeza.sports.ads.NewsDuty;

import java.util.HashMap;

public final class NewsActivity extends HSAppCompatActivity {
    /**
     * Maps a view id, boxed to Integer, to the view found for it. It is created lazily on the
     * first lookup.
     */
    private HashMap viewCache;
    /**
     * Set by markAnimationPending when a news item is clicked and cleared by onResume. This means
     * one resume handles all clicks made since the last resume.
     */
    private boolean pendingAnimation;
    public static final Companion companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    /**
     * Returns the cached view for an id, or looks it up and caches it. A null lookup result is
     * stored too, but because get then returns null again, the next call searches once more.
     */
    public final View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_news);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setTranslucentStatusBarView(this);
        // With the status bar made transparent, content draws beneath it, so this spacer is given
        // the real status bar height to keep the layout below it.
        View view = findCachedView(R.id.statusBar);
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
            }
        }

        CircleProgressWidget circleProgressWidget = (CircleProgressWidget) findCachedView(R.id.newsProgress);
        if (circleProgressWidget != null) {
            circleProgressWidget.setAnimatorCallback(new CircleProgressWidget.AnimatorCallback() {
                @Override
                public final void onFinished() {
                    // A finished reading round stops the news duty: the idle one reports the read.
                    NewsDuty.getState().resetDuty();
                }
            });
        }

        MyViewModel instance = MyViewModel.getInstance();
        if (instance != null) {
            ObservableData dutyStateData = instance.getNewsDutyInfo();
            if (dutyStateData != null) {
                // The observer is tied to this activity's lifecycle. In the SLEEP phase the widget
                // is hidden and its finish callback is removed, so finished animations no longer
                // reach the news duty. Any other phase only makes the widget visible again and
                // does not restore the callback.
                dutyStateData.observe(this, new Observer() {
                    @Override
                    public final void onChanged(Object t) {
                        DutyState dutyState = (DutyState) t;
                        if (dutyState != null) {
                            if (dutyState.getPhase() == DutyPhase.SLEEP) {
                                CircleProgressWidget circleProgressWidget = (CircleProgressWidget) NewsActivity.this.findCachedView(R.id.newsProgress);
                                if (circleProgressWidget != null) {
                                    circleProgressWidget.setVisibility(View.GONE);
                                }

                                circleProgressWidget = (CircleProgressWidget) NewsActivity.this.findCachedView(R.id.newsProgress);
                                if (circleProgressWidget != null) {
                                    circleProgressWidget.setAnimatorCallback(null);
                                }

                                return;
                            }

                            CircleProgressWidget progressWidget = (CircleProgressWidget) NewsActivity.this.findCachedView(R.id.newsProgress);
                            if (progressWidget != null) {
                                progressWidget.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }

        // The widget is looked up again through the cache. Because the cache holds the same
        // instance, this callback and the step goal below go on the widget that got the finish
        // callback.
        circleProgressWidget = (CircleProgressWidget) findCachedView(R.id.newsProgress);
        if (circleProgressWidget != null) {
            circleProgressWidget.setRecordFinishedStepCallback(new CircleProgressWidget.RecordFinishedStepCallback() {
                @Override
                public final void onStepRecorded(int i) {
                    // Each recorded step overwrites the previous value under
                    // PREF_KEY_FINISHED_STEP_COUNT in the "optimizer_news" store, so only the
                    // latest index is kept.
                    BasePreferences instanceNamed = BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_news");
                    instanceNamed.putInt("PREF_KEY_FINISHED_STEP_COUNT", i);
                }
            });
        }

        circleProgressWidget = (CircleProgressWidget) findCachedView(R.id.newsProgress);
        if (circleProgressWidget != null) {
            StepConfig.Companion companion = StepConfig.companion;
            // Places the widget at the configured step goal when the screen opens. onResume later
            // animates from this same value.
            circleProgressWidget.setByStep(StepConfig.Companion.getStepGoal());
        }

        NewsFragment newInstance = NewsFragment.newInstance();
        // Throws if the factory returns null, so the click listener is never set on a missing
        // fragment.
        Intrinsics.checkExpressionValueIsNotNull(newInstance, "NewsFragment.newInstance()");
        newInstance.setNewsClickListener(new NewsFragment.NewsClickListener() {
            @Override
            public final void onNewsClick() {
                NewsActivity.markAnimationPending(NewsActivity.this);
                AnalyticsEvents.logEvent("NewsPage_News_Clicked");
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(beginTransaction, "fragmentManager.beginTransaction()");
        // The fragment goes into a container whose id comes from another package's R class. It
        // replaces whatever fragment already sits there.
        beginTransaction.replace(com.weldeza.sports.cn.R.id.byt, (Fragment) newInstance);
        beginTransaction.commit();
        AnalyticsEvents.logEvent("NewsPage_Viewed");
    }

    /**
     * Static setter used by the anonymous click listener in onCreate to flag a pending animation
     * on the given activity.
     */
    public static final void markAnimationPending(NewsActivity newsActivity) {
        newsActivity.pendingAnimation = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.pendingAnimation) {
            // The flag is cleared before posting, so a second resume without a new click posts
            // nothing.
            this.pendingAnimation = false;
            // The widget is re-read inside the runnable after the one-second delay, not when the
            // runnable is posted.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    CircleProgressWidget circleProgressWidget = (CircleProgressWidget) NewsActivity.this.findCachedView(R.id.newsProgress);
                    if (circleProgressWidget != null) {
                        StepConfig.Companion companion = StepConfig.companion;
                        int stepGoal = StepConfig.Companion.getStepGoal();
                        // If an animation is still running, nothing new starts. The pending flag
                        // is already cleared, so that click's step is dropped.
                        if (!circleProgressWidget.animating) {
                            int nextStep = stepGoal + 1;
                            // The cast applies to stepGoal before dividing, so this is float
                            // division. For example, a goal of 3 and a stepCount of 10 animates
                            // from 0.3 to 0.4.
                            circleProgressWidget.animator = ValueAnimator.ofFloat((float) stepGoal / circleProgressWidget.stepCount, (float) nextStep / circleProgressWidget.stepCount);
                            ValueAnimator valueAnimator = circleProgressWidget.animator;
                            if (valueAnimator != null) {
                                valueAnimator.setDuration(1000L);
                                valueAnimator.addUpdateListener(new StepSweepUpdateListener(valueAnimator, circleProgressWidget, nextStep));
                                valueAnimator.addListener(new StepEndListener(circleProgressWidget, nextStep));
                                valueAnimator.start();
                                // The flag is set only after start, and only when an animator
                                // exists, so a null animator leaves the widget free for a later
                                // attempt.
                                circleProgressWidget.animating = true;
                            }
                        }
                    }

                }
            }, 1000L);
        }
    }
}
