package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

/**
 * The user's best day of steps for each challenge goal (3000, 10000), kept in the app's
 * preferences; the challenge history screen shows it.
 */
public final class ChallengeStepRecorder {
    private static final String KEY_PREFIX = "challenge_record_steps_";

    private ChallengeStepRecorder() {
    }

    public static int getRecordedSteps(int goal) {
        return BasePreferences.getInstance(HSApplication.getContext()).getInt(KEY_PREFIX + goal, 0);
    }

    public static void saveRecordedSteps(int goal, int steps) {
        BasePreferences.getInstance(HSApplication.getContext()).putInt(KEY_PREFIX + goal, steps);
    }
}
