/*
 * Keeps the selected duty, its reward task and the screen id that chose it in static fields shared
 * by every subclass. Companion.selectDuty stores the id and reads the rewarded count from
 * BonusPreferences.Settings2. It compares that count with the "NoVideoTimes" config value, which
 * defaults to 1, to choose one of three singleton duties. applyDuty then makes that duty current
 * and calls its onTaskStarted, and subclasses are expected to fill currentReward there.
 */
package com.weldeza.sports.ads;

public abstract class AchievementBonusDutyAlt implements TaskListener {
   /**
    * Package-private so subclasses can set the reward when they start; clearReward resets it to
    * null.
    */
   static Task currentReward;
   static Integer dutyId;
   private static AchievementBonusDutyAlt current;
   public static final AchievementBonusDutyAlt.Companion Companion = new AchievementBonusDutyAlt.Companion((byte)0);

   public static final Task getCurrentReward() {
      return currentReward;
   }

   public static final void setCurrent(AchievementBonusDutyAlt duty) {
      current = duty;
   }

   public static final void setDutyId(Integer id) {
      dutyId = id;
   }

   public static final void clearReward() {
      currentReward = null;
   }

   public static final Integer getDutyId() {
      return dutyId;
   }

   public static final AchievementBonusDutyAlt getCurrent() {
      return current;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(byte unused) {
         this();
      }

      public static void applyDuty(AchievementBonusDutyAlt achievementBonusDutyAlt) {
         AchievementBonusDutyAlt.setCurrent(achievementBonusDutyAlt);
         // Reading back the field just set means a null argument leaves no current duty and calls
         // nothing.
         AchievementBonusDutyAlt duty = AchievementBonusDutyAlt.getCurrent();
         if(duty != null) {
            duty.onTaskStarted();
         }

      }

      /**
       * Example with NoVideoTimes at 1: id 5 with a count of 0 picks TwoRewardState, and a count
       * of 2 picks AdTwoRewardState. Id -1 picks IdleRewardState before the count is consulted.
       */
      public static void selectDuty(int achievementScreen) {
         AchievementBonusDutyAlt.setDutyId(Integer.valueOf(achievementScreen));
         int rewardedTimes = BonusPreferences.Settings2.getRewardedTime();
         AchievementBonusDutyAlt duty;
         if(achievementScreen == -1) {
            duty = (AchievementBonusDutyAlt)IdleRewardState.INSTANCE;
         } else if(rewardedTimes >= DefaultConfig.getInt(1, new String[]{"Application", "Modules", "CashWithdraw", "NoVideoTimes"})) {
            duty = (AchievementBonusDutyAlt)AdTwoRewardState.INSTANCE;
         } else {
            duty = (AchievementBonusDutyAlt)TwoRewardState.INSTANCE;
         }

         applyDuty(duty);
      }
   }
}
