/*
 * Handles clicks on an ACTIVE check-in coin. It starts an event under the id from
 * CheckInDuty.getEventId() with code 16 and tag SigninPacket, stops the current multi-reward duty
 * if one exists, and then logs a click event. It keeps no state, so one shared instance serves
 * every coin.
 */
package com.bridazo.test.main.me.view;

import android.view.View;

import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.CheckInDuty;
import com.weldeza.sports.ads.MultiRewardDuty;

final class SigninClickListener implements View.OnClickListener {
    public static final SigninClickListener instance = new SigninClickListener();

    SigninClickListener() {
    }

    @Override
    public final void onClick(View view) {
        MultiRewardDuty.Companion companion = MultiRewardDuty.companion;
        String eventId = CheckInDuty.getEventId();
        companion.startEvent(eventId, 16, "SigninPacket");
        companion = MultiRewardDuty.companion;
        MultiRewardDuty multiRewardDuty = MultiRewardDuty.getCurrentDuty();
        if (multiRewardDuty != null) {
            multiRewardDuty.onTaskStopped();
        }
        AnalyticsEvents.logEvent("DailyTask_Signin_Double_Clicked");
    }
}
