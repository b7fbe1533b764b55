/*
 * Holds a process-wide selected bonus duty, its reward task and the screen id that chose it, all
 * in static fields, and picks one of three singleton subclasses. Companion.selectDuty records the
 * id and reads the rewarded count from BonusPreferences.Settings2. It compares that count with the
 * "NoVideoTimes" config value, which defaults to 1. applyDuty then stores the chosen duty and
 * calls its onTaskStarted, where subclasses fill currentReward; clearReward resets it.
 */
package com.weldeza.sports.ads;

public abstract class AchievementBonusDuty implements TaskListener {
   /**
    * Package-private so subclasses can assign the reward directly when they start.
    */
   static Task currentReward;
   static Integer dutyId;
   private static AchievementBonusDuty current;
   public static final AchievementBonusDuty.Companion Companion = new AchievementBonusDuty.Companion((byte)0);

   public static final Task getCurrentReward() {
      return currentReward;
   }

   public static final void setCurrent(AchievementBonusDuty duty) {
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

   public static final AchievementBonusDuty getCurrent() {
      return current;
   }

   public static final class Companion {
      private Companion() {
      }

      public static void applyDuty(AchievementBonusDuty achievementBonusDuty) {
         AchievementBonusDuty.setCurrent(achievementBonusDuty);
         // Reading back the field just set means a null argument clears the current duty and skips
         // onTaskStarted.
         AchievementBonusDuty duty = AchievementBonusDuty.getCurrent();
         if(duty != null) {
            duty.onTaskStarted();
         }

      }

      /**
       * Example with NoVideoTimes at 1: id 3 with a rewarded count of 0 picks OneRewardState, and
       * a count of 1 or more picks AdOneRewardState. Id -1 picks IdleBonusDuty whatever the count.
       */
      public static void selectDuty(int achievementScreen) {
         AchievementBonusDuty.setDutyId(Integer.valueOf(achievementScreen));
         int rewardedTimes = BonusPreferences.Settings2.getRewardedTime();
         AchievementBonusDuty duty;
         if(achievementScreen == -1) {
            duty = (AchievementBonusDuty)IdleBonusDuty.INSTANCE;
         } else if(rewardedTimes >= DefaultConfig.getInt(1, new String[]{"Application", "Modules", "CashWithdraw", "NoVideoTimes"})) {
            duty = (AchievementBonusDuty)AdOneRewardState.INSTANCE;
         } else {
            duty = (AchievementBonusDuty)OneRewardState.INSTANCE;
         }

         applyDuty(duty);
      }

      public Companion(byte unused) {
         this();
      }
   }
}
