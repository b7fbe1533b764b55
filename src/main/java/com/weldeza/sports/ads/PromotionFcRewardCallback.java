/*
 * Handles the result of the FC promotion reward request. On success it opens ReceiveResultActivity
 * with the reward details, removes action id 43 from the shared tracked-id collection and
 * republishes it. It then calls registerListener on the task list manager; a failure is ignored.
 */
package com.weldeza.sports.ads;

import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.model.MyViewModel;

import java.io.Serializable;

public final class PromotionFcRewardCallback implements CommonTaskAgency.RewardCallback {

    PromotionFcRewardCallback() {
    }

    @Override
    public void onFail(int error) {
    }

    @Override
    public void onSuccess(BonusInfo receiveInfo) {
        Intent intent = new Intent(HSApplication.getContext(), ReceiveResultActivity.class);
        intent.putExtra("EXTRA_KEY_ACTION_ID", 43);
        intent.putExtra("EXTRA_KEY_EVENT_ID", receiveInfo.message);
        // The result's taskId, boxed, is sent under the coin-count key; a status above 1 in the
        // next line marks the reward as multiple.
        intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", (Serializable) Integer.valueOf(receiveInfo.taskId));
        intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", receiveInfo.status > 1);
        intent.putExtra("EXTRA_KEY_ENTRANCE", "PromotionFc");
        intent.addFlags(872415232);

        HSApplication.getContext().startActivity(intent);

        // Removes the 43 that PromotionFcActiveDuty added when the reward became available, then
        // republishes the collection for the gold view.
        MyViewModel.getTrackedIds().remove(43);
        MyViewModel companion = MyViewModel.getInstance();
        if (null != companion) {
            if (null != companion.getGoldViewValue()) {
                companion.getGoldViewValue().setValue(MyViewModel.getTrackedIds());
            }
        }

        CommonTaskListManager instance = CommonTaskListManager.Companion.getInstance();
        instance.registerListener();
    }
}
