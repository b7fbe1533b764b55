/*
 * Reads the finished step count from the "optimizer_news" named preference store, returning 0 when
 * the key was never written.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

public final class FinishedStepStore {
    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        public static int getFinishedStepCount() {
            return BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_news").getInt("PREF_KEY_FINISHED_STEP_COUNT", 0);
        }

        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
