/*
 * A click listener that finishes the activity it was given.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
    final Activity activity;

    public FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The activity reference is held until the listener is dropped.
        activity.finish();
    }
}
