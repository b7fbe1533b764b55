/*
 * Handles the agency's answer to a daily share payout. On success it opens the result screen for
 * action 51 with values taken from the bonus, removes id 51 from the tracked ids and republishes
 * the set, then re-registers the task list manager's listener. A failure does nothing.
 */
package com.weldeza.sports.ads;

import android.content.Intent;
import android.support.v4.util.ArraySet;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.model.MyViewModel;

import java.io.Serializable;

public final class DailyShareRewardCallback implements CommonTaskAgency.RewardCallback {
    DailyShareRewardCallback() {
    }

    @Override
    public final void onFail(int taskId) {
    }

    @Override
    public final void onSuccess(BonusInfo bonus) {
        Intent intent = new Intent(HSApplication.getContext(), ReceiveResultActivity.class);
        intent.putExtra("EXTRA_KEY_ACTION_ID", 51);
        intent.putExtra("EXTRA_KEY_EVENT_ID", bonus.message);
        // The boxed value goes through the Serializable overload of putExtra, so the receiver must
        // read it as a Serializable, not as an int extra.
        intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", (Serializable) Integer.valueOf(bonus.taskId));
        // True only when status exceeds 1: status 2 gives true, status 1 or 0 gives false.
        intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", bonus.status > 1);
        intent.putExtra("EXTRA_KEY_ENTRANCE", "DailyShareTask");
        intent.addFlags(872415232);
        // The screen starts from the application context before the tracked set and listener are
        // updated.
        HSApplication.getContext().startActivity(intent);
        MyViewModel.companion.getClass();
        MyViewModel.getTrackedIds().remove(51);
        MyViewModel.companion.getClass();
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<ArraySet<Integer>> observable = model.getGoldViewValue();
            if (observable != null) {
                observable.setValue(MyViewModel.getTrackedIds());
            }
        }
        CommonTaskListManager manager = CommonTaskListManager.Companion.getInstance();
        if (manager != null) {
            manager.registerListener();
        }
    }
}
