/*
 * Base for the surprise packet states, which share a static current reward task, red packet bean
 * and current duty. The dispatcher stores a duty as current and then calls its onTaskStarted; the
 * idle state clears the reward and the reward state creates one, each publishing it through the
 * view model. startResultActivity is the shared way to show a claimed packet, opening the result
 * screen under action id 101.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.module.bytepower.walkhome.bean.HomeStepBean;

public abstract class SurprisePacketDuty implements TaskListener {
    /**
     * Package-visible so subclasses assign it directly; null after the idle state starts.
     */
    static Task currentReward;
    /**
     * Read by the reward task when it claims; with no packet set the claim uses id -1.
     */
    private static HomeStepBean.DataBean.HomeRedPacketBean redPacket;
    private static SurprisePacketDuty currentDuty;
    public static final DutyDispatcher companion = new DutyDispatcher((byte) 0);

    public static final Task getCurrentReward() {
        return currentReward;
    }

    public static final void setRedPacket(HomeStepBean.DataBean.HomeRedPacketBean redPacketBean) {
        redPacket = redPacketBean;
    }

    public static final void setCurrentDuty(SurprisePacketDuty surprisedDuty) {
        currentDuty = surprisedDuty;
    }

    public static final HomeStepBean.DataBean.HomeRedPacketBean getRedPacket() {
        return redPacket;
    }

    public static final SurprisePacketDuty getCurrentDuty() {
        return currentDuty;
    }

    /**
     * A null event id fails the Kotlin check, so callers pass an empty string instead, as the
     * reward state does.
     */
    public static void startResultActivity(String eventId, int reward) {
        Intrinsics.checkParameterIsNotNull(eventId, "eventId");
        Intent intent = new Intent(HSApplication.getContext(), ReceiveResultActivity.class);
        intent.putExtra("EXTRA_KEY_ACTION_ID", 101);
        intent.putExtra("EXTRA_KEY_EVENT_ID", eventId);
        intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", reward);
        intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", true);
        intent.putExtra("EXTRA_KEY_ENTRANCE", "SurprisePacket");
        intent.addFlags(872415232);
        HSApplication.getContext().startActivity(intent);
    }

    public static final class DutyDispatcher {
        private DutyDispatcher() {
        }

        public DutyDispatcher(byte b) {
            this();
        }

        /**
         * The duty is stored as current before its onTaskStarted runs; a null argument fails the
         * check before any state changes.
         */
        public static void switchTo(SurprisePacketDuty surprisedDuty) {
            Intrinsics.checkParameterIsNotNull(surprisedDuty, "surprisedDuty");
            SurprisePacketDuty.setCurrentDuty(surprisedDuty);
            SurprisePacketDuty duty = SurprisePacketDuty.getCurrentDuty();
            if (duty != null) {
                duty.onTaskStarted();
            }
        }
    }
}
