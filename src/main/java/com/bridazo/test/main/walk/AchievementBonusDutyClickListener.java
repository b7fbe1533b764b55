/*
 * Stateless click handler shared through INSTANCE that stops the current AchievementBonusDuty, if
 * one exists, and logs two analytics events on every click.
 */
package com.bridazo.test.main.walk;

import android.view.View;

import com.weldeza.sports.ads.AchievementBonusDuty;
import com.weldeza.sports.ads.AnalyticsEvents;

final class AchievementBonusDutyClickListener implements View.OnClickListener {
   public static final AchievementBonusDutyClickListener INSTANCE;

   static {
      AchievementBonusDutyClickListener instance = new AchievementBonusDutyClickListener();
      INSTANCE = instance;
   }

   @Override
   public final void onClick(View view) {
      AchievementBonusDuty.Companion companion = AchievementBonusDuty.Companion;
      // Fetched fresh per click, so a duty that becomes current later is picked up without
      // re-registering the listener.
      AchievementBonusDuty duty = AchievementBonusDuty.getCurrent();
      // With no current duty nothing opens, but the click is still logged.
      if (duty != null) {
         duty.onTaskStopped();
      }

      String eventName = "WalkStatus_CoinReward_Clicked";
      String paramName = "Origin";
      String paramValue = "AchievementBonus";
      // Event name comes first, then a single parameter name and value pair.
      AnalyticsEvents.logEvent(eventName, paramName, paramValue);
      AnalyticsEvents.logEvent("Achievement_CashPackage_Clicked", "Origin", "mainpage");
   }
}
