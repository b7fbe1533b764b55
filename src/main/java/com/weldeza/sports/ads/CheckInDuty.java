/*
 * Tracks the daily check-in. A named preferences store holds the last check-in time and event id,
 * while static fields hold the checked-in day count, today's reward, the "today checked" and
 * "request running" flags, and seven reward slots. checkIn sends a check-in through CheckInAgency,
 * and checkInSilently only queries the reward state; both use the same isUpdating guard. On
 * success, each stores the counts and the flag, rebuilds the slots through updateRewards, clears
 * the guard and then calls the done listener. updateRewards publishes the slot array to the view
 * model's check-in rewards data.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.model.MyViewModel;

import java.util.List;

/**
 * Keeps the daily check-in state, the stored event id and the seven reward slots.
 * <p>
 * A check-in is only requested while today is not checked yet and no request is running.
 */
public final class CheckInDuty {
    /**
     * Every field and method is static, so this instance carries no state of its own.
     */
    public static final CheckInDuty instance = new CheckInDuty();
    private CheckInDuty() {
    }

    public static String getPrefKeyCheckInTime() {
        return prefKeyCheckInTime;
    }

    public static int getCheckedInDays() { return checkedInDays; }

    public static CheckInDoneListener getDoneListener() { return doneListener; }

    public static final BasePreferences getSpHelper() { return spHelper; }

    private static String prefsName = "optimizer_check_in";
    private static String prefKeyEventId = "PREF_KEY_EVENT_ID";
    private static String prefKeyCheckInTime = "PREF_KEY_CHECK_IN_TIME";

    /**
     * Static initialisers run in textual order, so prefsName already holds the store name here.
     * The store is opened on first use of the class and needs the application context then.
     */
    private static final BasePreferences spHelper = BasePreferences.getNamedInstance(HSApplication.getContext(), prefsName);

    /**
     * Starts true, so checkIn does nothing until a success reports a todayCheckInStatus other than
     * 1, or a silent query fails with a code other than 50303.
     */
    private static boolean hasTodayChecked = true;
    /**
     * Shared guard that lets only one of checkIn or checkInSilently run at a time. Every success
     * and failure callback clears it through resetUpdating.
     */
    private static boolean isUpdating = false;

    /**
     * One more than the server's todayIndex, with negative indexes clamped to 0. updateRewards
     * uses it to decide how many slots count as checked.
     */
    private static int checkedInDays;
    /**
     * Holds result.sumRewardCoins() from the latest successful check-in or query.
     */
    private static int todayReward;

    /**
     * Called after each successful check-in or query, once the slots are updated. Failures never
     * call it.
     */
    private static CheckInDoneListener doneListener;

    public static void setDoneListener(CheckInDoneListener doneListener) {
        CheckInDuty.doneListener = doneListener;
    }

    public interface CheckInDoneListener {
        void onFinished();
    }

    static {
        prefsName = "optimizer_check_in";
        prefKeyEventId = "PREF_KEY_EVENT_ID";
        prefKeyCheckInTime = "PREF_KEY_CHECK_IN_TIME";
    }

    /**
     * A null id is rejected before anything is written.
     */
    public static void saveEventId(String eventId) {
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        spHelper.putString(prefKeyEventId, eventId);
    }

    /**
     * Returns an empty string when no id was stored. updateRewards treats an empty id as no
     * check-in today.
     */
    public static String getEventId() {
        String rawValue = spHelper.getString(prefKeyEventId, "");
        Intrinsics.checkNotNullExpressionValue(rawValue, "spHelper.getString(PREF_KEY_EVENT_ID, \"\")");
        return rawValue;
    }

    public static void setCheckedInDays(int checkedInDays) {
        CheckInDuty.checkedInDays = checkedInDays;
    }

    public static void setTodayReward(int todayReward) {
        CheckInDuty.todayReward = todayReward;
    }

    public static boolean hasTodayChecked() {
        return hasTodayChecked;
    }

    public static final void setHasTodayChecked(boolean hasTodayChecked) {
        CheckInDuty.hasTodayChecked = hasTodayChecked;
    }

    public static final void resetUpdating() {
        isUpdating = false;
    }

    /**
     * Returns at once while a request runs or today is already checked, so the listener gets
     * nothing then. On success, the listener hears today's coin only if todayIndex is inside
     * rewardCoins and that entry is not null; the done listener is called either way.
     */
    public static void checkIn(final CheckInListener checkInListener) {
        Intrinsics.checkNotNullParameter(checkInListener, "checkInListener");
        Logger.log("CheckInDuty", "checkIn hasTodayChecked " + hasTodayChecked + " isUpdating = " + isUpdating);
        if (isUpdating || hasTodayChecked) {
            return;
        }

        // Set before the asynchronous call, so a second checkIn made during the request returns
        // early.
        isUpdating = true;
        CheckInAgency.getInstance().checkIn(new CheckInAgency.CheckInCallback() {

            @Override
            public final void onSuccess(CheckInData result) {
                List<Integer> coins = result.rewardCoins;
                // The index test avoids an out-of-range get while logging; a missing entry logs as
                // null.
                Logger.log("CheckInDuty", "checkIn checkInCount " + Math.max(0, result.todayIndex) + " todayReward = " + (coins != null && result.todayIndex >= 0 && result.todayIndex < coins.size() ? coins.get(result.todayIndex) : null));

                // Must be written before updateRewards runs, because that method compares this
                // time with today to decide whether the current slot is ACTIVE.
                spHelper.putLong(CheckInDuty.getPrefKeyCheckInTime(), System.currentTimeMillis());
                Logger.log("CheckInDuty", "event id " + result.eventId);
                String eventId = result.eventId;
                Intrinsics.checkNotNullExpressionValue(eventId, "result.eventId");
                saveEventId(eventId);
                // Example: todayIndex 2 gives 3 checked days; todayIndex -1 gives 1.
                setCheckedInDays(Math.max(0, result.todayIndex) + 1);
                setTodayReward(result.sumRewardCoins());
                // Only status 1 counts as checked; any other value reopens checkIn.
                setHasTodayChecked(result.todayCheckInStatus == 1);
                updateRewards(result);
                resetUpdating();

                List<Integer> rewardCoins = result.rewardCoins;
                Number rewardNumber;
                // Example: todayIndex 6 with seven coins passes the test; with six coins the
                // reward listener is skipped.
                if (rewardCoins != null && result.todayIndex >= 0 && result.todayIndex < rewardCoins.size()) {
                    Integer reward = (Integer)rewardCoins.get(result.todayIndex);
                    if (reward != null) {
                        rewardNumber = (Number)reward;
                        int rewardValue = rewardNumber.intValue();
                        checkInListener.onRewardReceived(rewardValue, result.eventId, checkedInDays);
                    }
                }

                CheckInDoneListener doneListener = getDoneListener();
                if (doneListener != null) {
                    doneListener.onFinished();
                }
            }

            @Override
            public final void onFail(int code) {
                // Only code 50303 marks today as checked. Any other code leaves the flag as it
                // was, so a later checkIn can try again.
                if (code == 50303) {
                    setHasTodayChecked(true);
                }

                resetUpdating();
            }
        });
    }

    /**
     * Fills all seven slots. The worth comes from rewardCoins at the same index, or 0 past its
     * end. Slots below checkedInDays are SLEEP, slots at or above it are IDLE, and when today's
     * check-in is stored the last checked slot becomes ACTIVE. Example: checkedInDays 3, checked
     * in today gives slots 0 and 1 SLEEP, slot 2 ACTIVE, and slots 3 to 6 IDLE.
     */
    public static final void updateRewards(CheckInData data) {
        Logger.log("CheckInDuty", "updateRewards");

        for(int i = 0; i < 7; ++i) {
            if (i < data.rewardCoins.size()) {
                CheckInRewardInfo info = rewardStates[i];
                Object coinValue = data.rewardCoins.get(i);
                Intrinsics.checkNotNullExpressionValue(coinValue, "data.rewardCoins[i]");
                info.worth = ((Number)coinValue).intValue();
            } else {
                rewardStates[i].worth = 0;
            }

            if (i < checkedInDays) {
                // This condition does not depend on i, so within one call every checked slot takes
                // the same branch.
                if (DateUtils.isSameDay(spHelper.getLong(prefKeyCheckInTime, 0L)) && !TextUtils.isEmpty((CharSequence)getEventId())) {
                    rewardStates[i].setState(DutyPhase.ACTIVE);

                    int previous = i - 1;
                    if (previous < 0) {
                        continue;
                    }

                    // Turning the previous slot back to SLEEP leaves only the slot at
                    // checkedInDays - 1 ACTIVE once the loop ends.
                    rewardStates[previous].setState(DutyPhase.SLEEP);
                    continue;
                }

                rewardStates[i].setState(DutyPhase.SLEEP);
                continue;
            }

            // Unchecked slots are reset to IDLE on every call, so stale phases from an earlier
            // result do not remain.
            rewardStates[i].setState(DutyPhase.IDLE);
        }

        // Publishes the shared array object itself. The step is skipped when the view model or its
        // data holder is null.
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData rewards = model.getCheckInRewards();
            if (rewards != null) {
                rewards.setValue(rewardStates);
            }
        }

    }

    /**
     * Ignores hasTodayChecked and is stopped only by the isUpdating guard. Unlike checkIn, it
     * writes neither the check-in time nor the event id and calls no reward listener.
     */
    public static void checkInSilently() {
        if (isUpdating) {
            return;
        }

        isUpdating = true;
        CheckInAgency.getInstance().queryReward(new CheckInAgency.CheckInCallback() {
            @Override
            public final void onSuccess(CheckInData result) {
                setCheckedInDays(Math.max(0, result.todayIndex) + 1);
                setTodayReward(result.sumRewardCoins());
                setHasTodayChecked(result.todayCheckInStatus == 1);
                CheckInDuty.updateRewards(result);
                resetUpdating();

                CheckInDoneListener doneListener = getDoneListener();
                if (doneListener != null) {
                    doneListener.onFinished();
                }
            }

            @Override
            public final void onFail(int code) {
                // Unlike checkIn, a failure here always rewrites the flag: 50303 gives true and
                // any other code gives false.
                setHasTodayChecked(code == 50303);
                resetUpdating();
            }
        });
    }

    /**
     * Created once by the static block below. updateRewards changes the entries in place and never
     * replaces them.
     */
    private static final CheckInRewardInfo[] rewardStates;

    static {
        int i = 0;
        CheckInRewardInfo[] rewardInfos = new CheckInRewardInfo[7];

        do {
            rewardInfos[i] = new CheckInRewardInfo();
        } while (++i < 7);

        rewardStates = rewardInfos;
    }

    /**
     * Receives today's coin, the event id and checkedInDays after the update.
     */
    public interface CheckInListener {
        void onRewardReceived(int rewardCoins, String eventId, int checkedInDays);
    }
}
