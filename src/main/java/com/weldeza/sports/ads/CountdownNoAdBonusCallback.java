/*
 * Opens the countdown bonus dialog without an ad when the bonus query succeeds, reusing one
 * fragment stored on CountdownNoAdBonusDuty. Unlike the ad variant, it returns at once when there
 * is no fragment manager, so no fragment is created then. It passes the shown cash and KEY_WITH_AD
 * false as arguments.
 */
package com.weldeza.sports.ads;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.bridazo.test.main.walk.WalkFragment;
import com.bridazo.test.main.walk.bonusdialog.CountdownBonusDialogFragment;
import com.bridazo.test.module.bytepower.walkhome.bean.BonusShowBean;

public final class CountdownNoAdBonusCallback implements BonusAgency.BonusShowCallback {
    @Override
    public void onSuccess(BonusShowBean.DataBean result) {
        WalkFragment.Companion companion = WalkFragment.Companion;
        FragmentManager manager = WalkFragment.Companion.getFragmentManager();
        // Pending transactions run first so that isAdded below also counts a show just committed,
        // which prevents a double add.
        if (manager != null) {
            manager.executePendingTransactions();
        } else {
            return;
        }

        CountdownBonusDialogFragment fragment = CountdownNoAdBonusDuty.instance.getDialogFragment();
        if (fragment != null && fragment.isAdded()) {
            return;
        }

        if (CountdownNoAdBonusDuty.instance.getDialogFragment() == null) {
            CountdownNoAdBonusDuty.instance.setDialogFragment(new CountdownBonusDialogFragment());
        }

        // The same Bundle object is filled after being attached, so the keys still reach the
        // fragment. A null result leaves it empty.
        Bundle data = new Bundle();
        fragment = CountdownNoAdBonusDuty.instance.getDialogFragment();
        if (fragment != null) {
            fragment.setArguments(data);
            if (result != null) {
                data.putString("KEY_SHOW_CASH", String.valueOf(result.getShow()));
                data.putBoolean("KEY_WITH_AD", false);
            }

            companion = WalkFragment.Companion;
            fragment.show(manager, "countdownBonusDialogFragment");
        }
    }

    CountdownNoAdBonusCallback() {
    }
}
