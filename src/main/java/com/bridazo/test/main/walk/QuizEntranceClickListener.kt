/*
 * A single shared click handler that launches the quiz and then logs the entrance click with Quiz
 * as its origin.
 */
package com.bridazo.test.main.walk

import android.view.View
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.QuizLauncher

object QuizEntranceClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        QuizLauncher.getInstance().launchQuiz()
        AnalyticsEvents.logEvent("WalkStatus_ActivityEntrance_Clicked", "Origin", "Quiz")
    }
}
