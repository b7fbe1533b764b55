/*
 * Runs the first achievement bonus without an ad as the singleton AchievementBonusDuty state
 * OneRewardState. Starting it stores a new OneReward in currentReward and publishes it through the
 * view model's first achievement-bonus observable. Stopping it adds the shared achievement dialog
 * for the current dutyId with the ad flag off, and any update switches the duty to IdleBonusDuty.
 * OneReward's execute asks BonusAgency to reward the dutyId, and OneCallback adds the cash dialog,
 * sets total cash and dismisses the achievement dialog.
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

public final class OneRewardState extends AchievementBonusDuty {
    /**
     * Shared by onTaskStopped and, through getDialog, by the callback; it is null until a stop
     * finds a dutyId.
     */
    private static AchievementBonusDialogFragment dialog;
    public static final OneRewardState INSTANCE = new OneRewardState();

    private OneRewardState() {
    }

    public static AchievementBonusDialogFragment getDialog() {
        return dialog;
    }

    @Override
    public final void onTaskStarted() {
        // currentReward changes even when no view model or observable is present, in which case
        // nothing is published.
        AchievementBonusDuty.currentReward = new OneReward();
        MyViewModel myViewModel = MyViewModel.getInstance();
        ObservableData<Task> obslData = myViewModel != null ? myViewModel.getShowAchievementBonus1() : null;
        if (obslData != null) {
            obslData.setValue(AchievementBonusDuty.currentReward);
        }
    }

    @Override
    public final void onTaskStopped() {
        // Pending transactions run first so that isAdded reflects a dialog whose add is still
        // queued, letting it be dismissed before it is added again.
        FragmentManager fm = WalkFragment.Companion.getFragmentManager();
        if (fm != null) {
            fm.executePendingTransactions();
        }
        AchievementBonusDialogFragment abdf = dialog;
        if (abdf != null && abdf.isAdded()) {
            abdf.dismiss();
        }
        // Without a dutyId nothing is added. For dutyId 3 the arguments are achievement id 3, type
        // 1 and with-ad false, set on the reused fragment.
        Integer dutyId = AchievementBonusDuty.dutyId;
        if (dutyId != null) {
            int aId = dutyId.intValue();
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_ACHIEVEMENT_ID", aId);
            bundle.putInt("KEY_ACHIEVEMENT_TYPE", 1);
            bundle.putBoolean("KEY_WITH_AD", false);
            if (dialog == null) {
                dialog = new AchievementBonusDialogFragment();
            }
            AchievementBonusDialogFragment achievementBonusDialogFragment = dialog;
            if (achievementBonusDialogFragment != null) {
                achievementBonusDialogFragment.setArguments(bundle);
                // The dialog is added by a transaction on a freshly fetched fragment manager and
                // committed allowing state loss, so it does not throw after state is saved. With
                // no manager the fragment keeps its new arguments but is not added.
                FragmentManager fragmentManager = WalkFragment.Companion.getFragmentManager();
                FragmentTransaction ft = fragmentManager != null ? fragmentManager.beginTransaction() : null;
                if (ft != null) {
                    ft.add((Fragment) achievementBonusDialogFragment, "");
                }
                if (ft != null) {
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public final void onTaskUpdated(Task reward) {
        // The reward argument is unused; any update moves to IdleBonusDuty.
        Companion.applyDuty(IdleBonusDuty.INSTANCE);
    }

    public static final class OneReward implements Task {
        private TaskListener action = OneRewardState.INSTANCE;
        private int rewardCount = 1;

        OneReward() {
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
            Companion companion = AchievementBonusDuty.Companion;
            Integer dutyId = AchievementBonusDuty.getDutyId();
            // Without a dutyId no request is made and OneCallback never runs.
            if (dutyId != null) {
                int aId = dutyId.intValue();
                BonusAgency.getInstance().rewardTask(aId, new OneCallback());
            }
        }

        /** Shows the cash dialog once the bonus is granted and dismisses the achievement dialog. */
        public static final class OneCallback implements BonusAgency.BonusRewardCallback {
            OneCallback() {
            }

            @Override
            public final void onSuccess(SetupBonusRewardBean.DataBean dataBean) {
                // A null result leaves everything unchanged, including the open achievement
                // dialog.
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
                        // Total cash is overwritten with the returned total, not increased by the
                        // value.
                        obslData.setValue((float) dataBean.getTotal());
                    }
                    AchievementBonusDialogFragment dialog = OneRewardState.getDialog();
                    if (dialog != null) {
                        // dismissAllowingStateLoss closes the dialog without throwing after state
                        // is saved; nothing happens if no dialog was ever built.
                        dialog.dismissAllowingStateLoss();
                    }
                }
            }

            /**
             * A failed reward is ignored; both dialogs and total cash stay as they were.
             */
            @Override
            public final void onFailure() {
            }
        }
    }
}
