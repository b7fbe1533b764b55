package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

/**
 * Reading progress of the news page's step ring.
 */
public final class StepConfig {
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * The last step the ring finished, as NewsActivity stores it; 0 before any.
         */
        public static int getStepGoal() {
            return BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_news").getInt("PREF_KEY_FINISHED_STEP_COUNT", 0);
        }
    }
}
