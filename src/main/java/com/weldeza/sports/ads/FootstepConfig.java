/*
 * Reads three step and reward limits once, at construction, from DefaultConfig under the
 * Application, Modules, UserBelow19 path, passing 500, 6000 and 30 as the defaults, and opens a
 * named preferences store for them.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

public final class FootstepConfig {
    public final String footstepName = "FootstepRandom";
    public final BasePreferences prefs;
    /**
     * The two key fields only hold names; nothing is read or written under them in this class.
     */
    public final String firstLaunchKey = "PREF_KEY_NAME_IS_FIRST_LAUNCH_TODAY";
    public final String lastCoinTimeKey = "PREF_KEY_NAME_LAST_GET_COIN_TIME";
    public final int firstStepLimit;
    public final int maxStepLimit;
    public final int rewardIntervalMinutes;
    private final String prefName = "optimizer_footstep_random";

    public FootstepConfig() {
        this.prefs = BasePreferences.getNamedInstance(HSApplication.getContext(), prefName);
        String[] firstStep = {"Application", "Modules", "UserBelow19", "FirstStep"};
        this.firstStepLimit = DefaultConfig.getInt(500, firstStep);
        String[] maxStep = {"Application", "Modules", "UserBelow19", "MaxStepLimit"};
        this.maxStepLimit = DefaultConfig.getInt(6000, maxStep);
        String[] intervalMin = {"Application", "Modules", "UserBelow19", "IntervaRewardTimeMinute"};
        this.rewardIntervalMinutes = DefaultConfig.getInt(30, intervalMin);
    }
}
