/*
 * When the check-in step reports it has finished, performs the check-in. When a reward arrives, it
 * opens the reward result screen with the coin count, the event id and action id 16, then logs the
 * consecutive-day count.
 */
package com.bridazo.test.main.walk

import android.content.Intent
import com.bridazo.test.main.ReceiveResultActivity
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.CheckInDuty

class SigninRewardListener(private val fragment: WalkFragment): CheckInDuty.CheckInDoneListener {

    override fun onFinished() {
        CheckInDuty.checkIn(object : CheckInDuty.CheckInListener {
            override fun onRewardReceived(coinCount: Int, eventId: String, days: Int) {
                // requireActivity throws if the fragment is detached when the reward callback
                // runs.
                Intent(fragment.requireActivity(), ReceiveResultActivity::class.java).apply {
                    putExtra("EXTRA_KEY_ACTION_ID", 16)
                    putExtra("EXTRA_KEY_EVENT_ID", eventId)
                    putExtra("EXTRA_KEY_REWARD_COIN_COUNT", coinCount)
                    putExtra("EXTRA_KEY_IS_MULTI_REWARD", true)
                    putExtra("EXTRA_KEY_ENTRANCE", "SigninPacket")
                    // With CLEAR_TOP and SINGLE_TOP, an existing result activity in the task is
                    // brought to the top and reused, and the activities above it are closed.
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK)
                    fragment.requireActivity().startActivity(this)
                }
                AnalyticsEvents.logEvent("DailyTask_Signin_RewardInfo_Viewed", "ConsecutiveDays", days.toString())
            }
        })
    }
}
