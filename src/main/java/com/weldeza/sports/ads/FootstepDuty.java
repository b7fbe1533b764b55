/*
 * Shared static state for the walking-bonus duties: the current bonus data, the current reward and
 * the current duty. All of it is class-level, so every subclass sees one copy. DutyHelper.start
 * makes a duty current and then calls its onTaskStarted, where subclasses build a reward from the
 * current bonus. setCurrentBonus must therefore come before start for the reward to carry the
 * bonus value.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.module.bytepower.walkhome.bean.HomeStepBean;

public abstract class FootstepDuty implements TaskListener {
    /**
     * Package-private so that subclasses in this package assign it directly.
     */
    static Task currentReward = null;

    private static HomeStepBean.DataBean.WalkStepBonusBean currentBonus = null;

    private static FootstepDuty currentDuty = null;
    public static final DutyHelper helper = new DutyHelper((byte) 0);

    public static final HomeStepBean.DataBean.WalkStepBonusBean getCurrentBonus() {
        return currentBonus;
    }

    public static final void setCurrentBonus(HomeStepBean.DataBean.WalkStepBonusBean bonus) {
        currentBonus = bonus;
    }

    public static final void setCurrentDuty(FootstepDuty footstepDuty) {
        currentDuty = footstepDuty;
    }

    public static final class DutyHelper {
        private DutyHelper() {
        }

        /**
         * The byte is ignored; this constructor only lets the static helper field be built.
         */
        public DutyHelper(byte b) {
            this();
        }

        public static void start(FootstepDuty footstepDuty) {
            Intrinsics.checkParameterIsNotNull(footstepDuty, "footstepDuty");
            FootstepDuty.setCurrentDuty(footstepDuty);
            footstepDuty.onTaskStarted();
        }
    }
}
