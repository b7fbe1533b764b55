/*
 * Shared static state for the step-exchange duties: the current exchange data, the published
 * reward, the current duty, the total exchange step count and the exchange limit. Prefs created
 * when the class loads hold the step count and the time of the last exchange. getRemainingSteps
 * uses them so that a second exchange on the same day sends only the steps added since.
 * ExchangeDutyHelper.start makes a duty current and calls its onTaskStarted, so setCurrentExchange
 * should come first for the new reward to carry the exchange's value.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.bytepower.walkhome.bean.HomeStepBean;

import java.util.ArrayList;

public abstract class StepExchangeDuty implements TaskListener {

    /**
     * Package-private so that subclasses assign and read it directly.
     */
    static Task currentReward;
    static HomeStepBean.DataBean.WalkStepExchangeBean currentExchange;
    private static StepExchangeDuty currentDuty;

    public static final ExchangeDutyHelper helper = new ExchangeDutyHelper((byte) 0);

    private static final BasePreferences prefs;

    private static int exchangeStepCount;

    private static final int exchangeLimit;

    private static ArrayList<Integer> rewardIds;

    static {
        BasePreferences prefs2 = BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_footstep_exchange_duty");
        Intrinsics.checkExpressionValueIsNotNull(prefs2, "HSPreferenceHelper.creat\u2026E_FOOTSTEP_EXCHANGE_DUTY)");
        prefs = prefs2;
        // Integer division by 10, so a configured 515 gives a limit of 51. AdExchangeReward
        // compares reward values against this limit.
        exchangeLimit = DefaultConfig.getInt(510, new String[]{"Application", "Modules", "ExchangeStepLimit", "Maximum"}) / 10;
        rewardIds = new ArrayList<>();
    }

    public static final StepExchangeDuty getCurrentDuty() {
        return currentDuty;
    }

    public static final int getExchangeStepCount() {
        return exchangeStepCount;
    }

    public static final BasePreferences getPrefs() {
        return prefs;
    }

    public static final void setExchangeStepCount(int stepCount) {
        exchangeStepCount = stepCount;
    }

    public static final void setCurrentExchange(HomeStepBean.DataBean.WalkStepExchangeBean exchange) {
        currentExchange = exchange;
    }

    public static final void setCurrentDuty(StepExchangeDuty stepExchangeDuty) {
        currentDuty = stepExchangeDuty;
    }

    public static final int getExchangeLimit() {
        return exchangeLimit;
    }

    public static final HomeStepBean.DataBean.WalkStepExchangeBean getCurrentExchange() {
        return currentExchange;
    }

    public static final void clearCurrentReward() {
        currentReward = null;
    }

    public static final class ExchangeDutyHelper {
        private ExchangeDutyHelper() {
        }

        public ExchangeDutyHelper(byte b) {
            this();
        }

        /**
         * On the same day as the last exchange, returns the total minus the total stored then, for
         * example 9000 − 6000 = 3000. Otherwise it returns the whole total.
         */
        public static int getRemainingSteps() {
            if (DateUtils.isSameDay(StepExchangeDuty.getPrefs().getLong("PREF_KEY_LAST_EXCHANGE_TIME", 0L))) {
                return StepExchangeDuty.getExchangeStepCount() - prefs.getInt("PREF_KEY_LAST_EXCHANGE_STEP_COUNT", 0);
            }
            return StepExchangeDuty.getExchangeStepCount();
        }

        public static void start(StepExchangeDuty stepExchangeDuty) {
            Intrinsics.checkParameterIsNotNull(stepExchangeDuty, "stepExchangeDuty");
            setCurrentDuty(stepExchangeDuty);

            // Reads the duty back through the getter after storing it, and starts it only if it is
            // non-null.
            StepExchangeDuty currentDutyTmp = StepExchangeDuty.getCurrentDuty();
            if (currentDutyTmp != null) {
                currentDutyTmp.onTaskStarted();
            }
        }
    }
}
