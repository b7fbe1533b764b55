/*
 * Pushes freshly loaded home step data into five reward holders: the surprise red packet, two
 * random rewards, the step exchange and the step bonus. For each section that is present, it
 * stores the item and picks the next duty from the item's isValid() result. In the first four
 * sections, the current duty is left alone when it is already the reward duty. The step bonus is
 * restarted whenever it is present.
 */
package com.bridazo.test.main.walk

import com.bridazo.test.module.bytepower.walkhome.bean.HomeStepBean
import com.weldeza.sports.ads.ActiveRandomDuty
import com.weldeza.sports.ads.AdExchangeDuty
import com.weldeza.sports.ads.ClaimBonusDuty
import com.weldeza.sports.ads.ClaimExchangeDuty
import com.weldeza.sports.ads.DefaultBonusDuty
import com.weldeza.sports.ads.FootstepDuty
import com.weldeza.sports.ads.IdleRandomDuty
import com.weldeza.sports.ads.IdleRandomDutyB
import com.weldeza.sports.ads.RandomCoinDuty
import com.weldeza.sports.ads.RandomDuty
import com.weldeza.sports.ads.RandomDutyB
import com.weldeza.sports.ads.StepExchangeDuty
import com.weldeza.sports.ads.StepRewardManager
import com.weldeza.sports.ads.SurprisePacketDuty
import com.weldeza.sports.ads.SurprisePacketIdleDuty
import com.weldeza.sports.ads.SurprisePacketRewardDuty

class HomeStepDataCallback : StepRewardManager.HomeStepsCallback {

    override fun onHomeStepsLoaded(data: HomeStepBean.DataBean?) {
        // A null payload changes nothing; an absent or empty list likewise skips only its own
        // section.
        if (data == null) {
            return
        }

        // The elvis turns a null list into size 0, so index 0 is only read when at least one
        // packet exists.
        if (data.getHome_red_packet()?.size ?: 0 > 0) {
            val redPacket = data.getHome_red_packet()[0]
            SurprisePacketDuty.setRedPacket(redPacket)
            // When the reward duty is already current, the new packet is stored but the duty is
            // not switched; otherwise, a valid packet selects the reward duty and an invalid one
            // the idle duty.
            if (SurprisePacketDuty.getCurrentDuty() != SurprisePacketRewardDuty.INSTANCE) {
                SurprisePacketDuty.DutyDispatcher.switchTo(if (redPacket.isValid()) SurprisePacketRewardDuty.INSTANCE else SurprisePacketIdleDuty.INSTANCE)
            }
        }

        if (data.getHome_random_rewards()?.size ?: 0 > 0) {
            val reward = data.getHome_random_rewards()[0]
            RandomDuty.setReward(reward)
            if (RandomDuty.getCurrentDuty() != ActiveRandomDuty.instance) {
                RandomDuty.Companion.switchTo(if (reward.isValid()) ActiveRandomDuty.instance else IdleRandomDuty.instance)
            }
        }

        // The second random reward is read only from a list of two or more. For example, a
        // one-entry list feeds RandomDuty and leaves RandomDutyB untouched.
        if (data.getHome_random_rewards()?.size ?: 0 > 1) {
            val reward = data.getHome_random_rewards()[1]
            RandomDutyB.setReward(reward)
            if (RandomDutyB.getCurrentDuty() != RandomCoinDuty.INSTANCE) {
                RandomDutyB.Companion.switchTo(if (reward.isValid()) RandomCoinDuty.INSTANCE else IdleRandomDutyB.instance)
            }
        }

        if (data.getWalk_step_exchange() != null) {
            val exchange = data.getWalk_step_exchange()
            StepExchangeDuty.setCurrentExchange(exchange)
            if (StepExchangeDuty.getCurrentDuty() != AdExchangeDuty.instance) {
                StepExchangeDuty.ExchangeDutyHelper.start(if (exchange.isValid()) AdExchangeDuty.instance else ClaimExchangeDuty.instance)
            }
        }

        if (data.getWalk_step_bonus() != null) {
            val bonus = data.getWalk_step_bonus()
            FootstepDuty.setCurrentBonus(bonus)

            // Unlike the sections above, the bonus duty is restarted on every load without
            // checking the current duty.
            if (bonus.isValid()) {
                FootstepDuty.DutyHelper.start(ClaimBonusDuty.instance)
            } else {
                FootstepDuty.DutyHelper.start(DefaultBonusDuty.instance)
            }
        }
    }
}
