/*
 * Reward task bound to IdleBonusDuty whose count stays 0 because nothing assigns it. execute hands
 * the task to Task.TaskHelper.notifyListener, which reaches the duty through getListener.
 */
package com.weldeza.sports.ads;

public final class IdleBonusReward implements Task {
   private int count;
   private TaskListener duty;

   @Override
   public final int getRewardCount() {
      return this.count;
   }

   @Override
   public final TaskListener getListener() {
      return this.duty;
   }

   @Override
   public final void execute() {
      Task.TaskHelper.notifyListener(this);
   }

   IdleBonusReward() {
      IdleBonusDuty idleDuty = IdleBonusDuty.INSTANCE;
      this.duty = idleDuty;
   }
}
