/*
 * Stateless click handler reached through the single INSTANCE field: each click stops whatever
 * AchievementBonusDutyAlt is current at that moment and then sends two analytics events.
 */
package com.bridazo.test.main.walk;

import android.view.View;

import com.weldeza.sports.ads.AchievementBonusDutyAlt;
import com.weldeza.sports.ads.AnalyticsEvents;

final class AchievementBonusDutyAltClickListener implements View.OnClickListener {
   public static final AchievementBonusDutyAltClickListener INSTANCE;

   static {
      AchievementBonusDutyAltClickListener instance = new AchievementBonusDutyAltClickListener();
      INSTANCE = instance;
   }

   @Override
   public final void onClick(View view) {
      AchievementBonusDutyAlt.Companion companion = AchievementBonusDutyAlt.Companion;
      // The duty is looked up on every click rather than stored, so the listener always acts on
      // the latest current duty.
      AchievementBonusDutyAlt duty = AchievementBonusDutyAlt.getCurrent();
      // With no current duty nothing opens, but the click is still logged.
      if (duty != null) {
         duty.onTaskStopped();
      }

      String eventName = "WalkStatus_CoinReward_Clicked";
      String paramName = "Origin";
      String paramValue = "AchievementBonus";
      // Both events go out on every click, first tagged with origin AchievementBonus, then the
      // cash-package event tagged with mainpage.
      AnalyticsEvents.logEvent(eventName, paramName, paramValue);
      AnalyticsEvents.logEvent("Achievement_CashPackage_Clicked", "Origin", "mainpage");
   }
}
