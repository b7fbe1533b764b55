/*
 * Runnable that sets one bonus tile's image, at position index in the view's tile list, to the
 * rewarded or the plain drawable according to the flag RewardPrefs stores for that index.
 */
package com.bridazo.test.view

import android.support.v4.content.ContextCompat
import com.bridazo.test.R
import com.weldeza.sports.ads.RewardPrefs

internal class BonusImageUpdater internal constructor(internal val index: Int, private val bonusView: BonusPerHourView) : Runnable {

    override fun run() {
        if (RewardPrefs.isRewarded(index)) {
            bonusView.bonusViews[index].setImageDrawable(ContextCompat.getDrawable(bonusView.context, R.drawable.per_hour_bonus_rewarded))
        } else {
            bonusView.bonusViews[index].setImageDrawable(ContextCompat.getDrawable(bonusView.context, R.drawable.per_hour_bonus))
        }
    }
}
