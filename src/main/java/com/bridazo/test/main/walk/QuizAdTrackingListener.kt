/*
 * Turns each quiz and ad lifecycle callback into an analytics event tagged with the Quiz entrance
 * or a type. Four callbacks (ad shown, ad closed, start and reward ready) also log an Autopilot
 * app event. The listener keeps no state, so callbacks may arrive in any order or repeat.
 */
package com.bridazo.test.main.walk

import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.AutopilotEvents
import com.weldeza.sports.ads.QuizLauncher

class QuizAdTrackingListener : QuizLauncher.QuizListener {

    override fun onLoadStart() {
        AnalyticsEvents.logEvent("Ad_Express_Chance", "Entrance", "Quiz")
    }

    override fun onLoadFailed() {
        AnalyticsEvents.logEvent("Ad_RewardVideo_Chance", "Entrance", "Quiz")
    }

    override fun onAdShown() {
        AnalyticsEvents.logEvent("Ad_RewardVideo_Clicked", "type", "Quiz")
        AutopilotEvents.logAppEvent("ad_reward_click")
    }

    override fun onAdShowFailed() {
        AnalyticsEvents.logEvent("Ad_RewardVideo_Finished", "Entrance", "Quiz")
    }

    override fun onAdClosed() {
        AnalyticsEvents.logEvent("Ad_Express_Viewed", "Entrance", "Quiz")
        AutopilotEvents.logAppEvent("express_show")
    }

    override fun onMessage(type: String) {
        AnalyticsEvents.logEvent("Quiz_Start_Click", "type", type)
    }

    override fun onStart() {
        AnalyticsEvents.logEvent("Ad_Express_Clicked", "Entrance", "Quiz")
        AutopilotEvents.logAppEvent("express_click")
    }

    override fun onRewardReady() {
        AnalyticsEvents.logEvent("Ad_RewardVideo_Viewed", "Entrance", "Quiz")
        AutopilotEvents.logAppEvent("ad_reward_show")
    }

    /**
     * Only the success flag and the three numbers are logged; type is unused. The numbers become
     * decimal strings, so position 3 of 10 in 45 logs "3", "10" and "45".
     */
    override fun onTaskUpdate(type: String, success: Boolean, position: Int, total: Int, time: Int) {
        AnalyticsEvents.logEvent("Quiz_End",
                "result", (if (success) "success" else "fail"),
                "position", position.toString(),
                "total", total.toString(),
                "time", time.toString())
    }
}
