/*
 * Runs the ad variant of the second achievement bonus as the singleton AchievementBonusDutyAlt
 * state AdTwoRewardState. Starting it stores a new AdTwoReward in currentReward and publishes it
 * through the view model's second achievement-bonus observable. Stopping it shows the shared
 * dialog for the current dutyId with achievement type 2 and the ad flag on, and any update moves
 * the duty to IdleRewardState. The reward's execute asks BonusAgency to reward the dutyId, and
 * AdTwoCallback answers by adding the cash dialog, setting total cash and removing the achievement
 * dialog in a second transaction.
 */
package com.weldeza.sports.ads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bridazo.test.main.walk.WalkFragment;
import com.bridazo.test.main.walk.bonusdialog.AchievementBonusDialogFragment;
import com.bridazo.test.main.walk.bonusdialog.BonusCashDialogFragment;
import com.bridazo.test.model.MyViewModel;
import com.bridazo.test.module.bytepower.walkhome.bean.SetupBonusRewardBean;

public final class AdTwoRewardState extends AchievementBonusDutyAlt {
    /**
     * Static, so the stops and the callback share one fragment; it stays null until a stop finds a
     * dutyId.
     */
    private static AchievementBonusDialogFragment dialog;
    public static final AdTwoRewardState INSTANCE = new AdTwoRewardState();

    private AdTwoRewardState() {
    }

    public static AchievementBonusDialogFragment getDialog() {
        return dialog;
    }

    @Override
    public final void onTaskStarted() {
        // currentReward is replaced even if the view model or its observable is missing, and then
        // nothing is published.
        AchievementBonusDutyAlt.currentReward = new AdTwoReward();
        MyViewModel myViewModel = MyViewModel.getInstance();
        ObservableData<Task> obslData = myViewModel != null ? myViewModel.getShowAchievementBonus2() : null;
        if (obslData != null) {
            obslData.setValue(AchievementBonusDutyAlt.currentReward);
        }
    }

    @Override
    public final void onTaskStopped() {
        // Executing pending transactions before the isAdded check makes a dialog whose add is
        // still queued count as added, so it is dismissed before being shown again.
        FragmentManager fm = WalkFragment.Companion.getFragmentManager();
        if (fm != null) {
            fm.executePendingTransactions();
        }
        AchievementBonusDialogFragment abdf = dialog;
        if (abdf != null && abdf.isAdded()) {
            abdf.dismiss();
        }
        // With no dutyId the method ends after the dismiss. For dutyId 12 the arguments are
        // achievement id 12, type 2 and with-ad true, written into the reused fragment; show only
        // runs when a fragment manager exists.
        Integer dutyId = AchievementBonusDutyAlt.dutyId;
        if (dutyId != null) {
            int aId = dutyId.intValue();
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_ACHIEVEMENT_ID", aId);
            bundle.putInt("KEY_ACHIEVEMENT_TYPE", 2);
            bundle.putBoolean("KEY_WITH_AD", true);
            if (dialog == null) {
                dialog = new AchievementBonusDialogFragment();
            }
            AchievementBonusDialogFragment achievementBonusDialogFragment3 = dialog;
            if (achievementBonusDialogFragment3 != null) {
                achievementBonusDialogFragment3.setArguments(bundle);
            }
            AchievementBonusDialogFragment achievementBonusDialogFragment4 = dialog;
            if (achievementBonusDialogFragment4 != null && fm != null) {
                achievementBonusDialogFragment4.show(fm, "achievementBonusDialogFragment");
            }
        }
    }

    @Override
    public final void onTaskUpdated(Task reward) {
        // The passed reward is ignored; every update goes to IdleRewardState.
        Companion.applyDuty(IdleRewardState.INSTANCE);
    }

    public static final class AdTwoReward implements Task {
        private TaskListener action = TwoRewardState.INSTANCE;
        private int rewardCount = 1;

        AdTwoReward() {
        }

        @Override
        public final TaskListener getListener() {
            return this.action;
        }

        @Override
        public final int getRewardCount() {
            return this.rewardCount;
        }

        @Override
        public final void execute() {
            Companion companion = AchievementBonusDutyAlt.Companion;
            // A null dutyId skips the request, so AdTwoCallback is never invoked.
            Integer dutyId = AchievementBonusDutyAlt.getDutyId();
            if (dutyId != null) {
                int aId = dutyId.intValue();
                BonusAgency.getInstance().rewardTask(aId, new AdTwoCallback());
            }
        }

        /** Shows the cash dialog once the bonus is granted and removes the achievement dialog. */
        public static final class AdTwoCallback implements BonusAgency.BonusRewardCallback {
            AdTwoCallback() {
            }

            @Override
            public final void onSuccess(SetupBonusRewardBean.DataBean dataBean) {
                // With a null result nothing happens and the achievement dialog stays open.
                if (dataBean != null) {
                    BonusCashDialogFragment bcf = new BonusCashDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putFloat("KEY_VALUE", (float) dataBean.getValue());
                    bundle.putFloat("KEY_TOTAL", (float) dataBean.getTotal());
                    bundle.putFloat("KEY_TARGET", dataBean.getTarget());
                    bundle.putString("KEY_FROM", "KEY_FROM_ACHIEVEMENT");
                    bcf.setArguments(bundle);
                    FragmentManager fragmentManager = WalkFragment.Companion.getFragmentManager();
                    FragmentTransaction fragmentTransaction = null;
                    // The commit allows state loss, so it does not throw after the host has saved
                    // its state, though the added dialog may not survive a restore.
                    FragmentTransaction ft = fragmentManager != null ? fragmentManager.beginTransaction() : null;
                    if (ft != null) {
                        ft.add((Fragment) bcf, "");
                    }
                    if (ft != null) {
                        ft.commitAllowingStateLoss();
                    }
                    MyViewModel myViewModel = MyViewModel.getInstance();
                    ObservableData<Float> obslData = myViewModel != null ? myViewModel.getTotalCash() : null;
                    if (obslData != null) {
                        // The returned total overwrites total cash rather than adding the value to
                        // it.
                        obslData.setValue((float) dataBean.getTotal());
                    }
                    // Removal uses its own transaction, committed after the cash dialog's, and is
                    // skipped if no dialog was ever created.
                    AchievementBonusDialogFragment dialog = AdTwoRewardState.getDialog();
                    if (dialog != null) {
                        FragmentManager fragmentManager2 = WalkFragment.Companion.getFragmentManager();
                        if (fragmentManager2 != null) {
                            fragmentTransaction = fragmentManager2.beginTransaction();
                        }
                        if (fragmentTransaction != null) {
                            fragmentTransaction.remove((Fragment) dialog);
                        }
                        if (fragmentTransaction != null) {
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    }
                }
            }

            /**
             * A failed reward is ignored: no dialog changes, no total update and no log entry.
             */
            @Override
            public final void onFailure() {
            }
        }
    }
}
