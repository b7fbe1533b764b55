/*
 * Singleton duty that selectDuty picks for screen id -1. On start it creates an IdleBonusReward,
 * stores it as the shared current reward and publishes it through MyViewModel's
 * showAchievementBonus1 data when the model and data both exist. Updates and stops do nothing.
 */
package com.weldeza.sports.ads;

import com.bridazo.test.model.MyViewModel;

public final class IdleBonusDuty extends AchievementBonusDuty {
   public static final IdleBonusDuty INSTANCE;

   private IdleBonusDuty() {
   }

   @Override
   public final void onTaskUpdated(Task reward) {
      // Nothing to track while idle.
   }

   @Override
   public final void onTaskStarted() {
      // The reward is stored before publishing, so getCurrentReward returns it even when no view
      // model exists yet.
      AchievementBonusDuty.currentReward = new IdleBonusReward();
      MyViewModel model = MyViewModel.getInstance();
      if(model != null) {
         ObservableData<Task> rewardData = model.getShowAchievementBonus1();
         if(rewardData != null) {
            rewardData.setValue(AchievementBonusDuty.currentReward);
         }
      }

   }

   @Override
   public final void onTaskStopped() {
   }

   static {
      IdleBonusDuty instance = new IdleBonusDuty();
      INSTANCE = instance;
   }
}
