/*
 * Runs the second achievement bonus without an ad as the singleton AchievementBonusDutyAlt state
 * TwoRewardState. Starting it stores a new TwoReward in currentReward and publishes it through the
 * second achievement-bonus observable. Stopping it shows the shared dialog for the current dutyId
 * with type 2 and the ad flag off, and any update moves the duty to IdleRewardState. TwoReward's
 * execute asks BonusAgency to reward the dutyId, and TwoCallback adds the cash dialog, sets total
 * cash and dismisses the achievement dialog.
 */
package com.weldeza.sports.ads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bridazo.test.main.walk.WalkFragment;
import com.bridazo.test.main.walk.bonusdialog.AchievementBonusDialogFragment;
import com.bridazo.test.main.walk.bonusdialog.BonusCashDialogFragment;
import com.bridazo.test.model.MyViewModel;
import com.bridazo.test.module.bytepower.walkhome.bean.SetupBonusRewardBean;

public final class TwoRewardState extends AchievementBonusDutyAlt {
    /**
     * Static, so every stop reuses one fragment and the callback reaches it through getDialog; it
     * is null before the first stop that has a dutyId.
     */
    private static AchievementBonusDialogFragment dialog;
    public static final TwoRewardState INSTANCE = new TwoRewardState();

    private TwoRewardState() {
    }

    public static AchievementBonusDialogFragment getDialog() {
        return dialog;
    }

    @Override
    public final void onTaskStarted() {
        // currentReward is replaced even if the view model or observable is missing, and nothing
        // is published then.
        AchievementBonusDutyAlt.currentReward = new TwoReward();
        MyViewModel myViewModel = MyViewModel.getInstance();
        ObservableData<Task> obslData = myViewModel != null ? myViewModel.getShowAchievementBonus2() : null;
        if (obslData != null) {
            obslData.setValue(AchievementBonusDutyAlt.currentReward);
        }
    }

    @Override
    public final void onTaskStopped() {
        // Pending transactions are executed before the isAdded check, so a dialog whose add is
        // still queued is treated as added and dismissed first.
        FragmentManager fm = WalkFragment.Companion.getFragmentManager();
        if (fm != null) {
            fm.executePendingTransactions();
        }
        AchievementBonusDialogFragment abdf = dialog;
        if (abdf != null && abdf.isAdded()) {
            abdf.dismiss();
        }
        // A null dutyId ends the stop here. For dutyId 5 the reused fragment gets achievement id
        // 5, type 2 and with-ad false, and show runs only when fm is not null.
        Integer dutyId = AchievementBonusDutyAlt.dutyId;
        if (dutyId != null) {
            int aId = dutyId.intValue();
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_ACHIEVEMENT_ID", aId);
            bundle.putInt("KEY_ACHIEVEMENT_TYPE", 2);
            bundle.putBoolean("KEY_WITH_AD", false);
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
        // Any update switches to IdleRewardState, whatever reward is passed.
        Companion.applyDuty(IdleRewardState.INSTANCE);
    }

    public static final class TwoReward implements Task {
        private TaskListener action = TwoRewardState.INSTANCE;
        private int rewardCount = 1;

        TwoReward() {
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
            // With no dutyId no reward is requested and TwoCallback is never called.
            Integer dutyId = AchievementBonusDutyAlt.getDutyId();
            if (dutyId != null) {
                int aId = dutyId.intValue();
                BonusAgency.getInstance().rewardTask(aId, new TwoCallback());
            }
        }

        /** Shows the cash dialog once the bonus is granted and dismisses the achievement dialog. */
        public static final class TwoCallback implements BonusAgency.BonusRewardCallback {
            TwoCallback() {
            }

            @Override
            public final void onSuccess(SetupBonusRewardBean.DataBean dataBean) {
                // A null result skips everything and leaves the achievement dialog open.
                if (dataBean != null) {
                    BonusCashDialogFragment bcf = new BonusCashDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putFloat("KEY_VALUE", (float) dataBean.getValue());
                    bundle.putFloat("KEY_TOTAL", (float) dataBean.getTotal());
                    bundle.putFloat("KEY_TARGET", dataBean.getTarget());
                    bundle.putString("KEY_FROM", "KEY_FROM_ACHIEVEMENT");
                    bcf.setArguments(bundle);
                    // The cash dialog is added through a transaction committed allowing state loss,
                    // and it is skipped when the host fragment manager is null.
                    FragmentManager fragmentManager = WalkFragment.Companion.getFragmentManager();
                    if (fragmentManager != null) {
                        fragmentManager.beginTransaction().add((Fragment) bcf, "bonusCashDialogFragment").commitAllowingStateLoss();
                    }
                    MyViewModel myViewModel = MyViewModel.getInstance();
                    ObservableData<Float> obslData = myViewModel != null ? myViewModel.getTotalCash() : null;
                    if (obslData != null) {
                        // The returned total replaces total cash; the value is not added to it.
                        obslData.setValue((float) dataBean.getTotal());
                    }
                    AchievementBonusDialogFragment dialog = TwoRewardState.getDialog();
                    if (dialog != null) {
                        // Dismissal allows state loss, so it will not throw after the host has
                        // saved state; it is skipped when no dialog was ever created.
                        dialog.dismissAllowingStateLoss();
                    }
                }
            }

            /**
             * Failures are ignored, with no dialog or total changes.
             */
            @Override
            public final void onFailure() {
            }
        }
    }
}
