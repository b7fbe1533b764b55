/*
 * Lazily created singleton that opens PrizeWheelActivity from any context. A context that is not
 * an Activity gets task flags added, because starting an activity from outside an activity needs a
 * new task. A RuntimeException from the start is caught, logged and shown to the user as a short
 * toast.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.prizewheel.PrizeWheelActivity;

/**
 * Prize Wheel Launcher.
 */
public class PrizeWheelLauncher {


  /**
   * volatile with the double-checked lock in getInstance, so a thread never sees a partly built
   * instance.
   */
  private volatile static PrizeWheelLauncher instance;

  private PrizeWheelLauncher() {
  }

  public static PrizeWheelLauncher getInstance() {
    if (instance == null) {
      synchronized (PrizeWheelLauncher.class) {
        if (instance == null) {
          instance = new PrizeWheelLauncher();
        }
      }
    }
    return instance;
  }


  /**
   * Called on the instance from getInstance(). All three extras are passed explicitly as false.
   */
  public void launch(Context context) {
    Intent intent = new Intent(context, PrizeWheelActivity.class);
    intent.putExtra("EXTRA_BACK_TO_MAIN_PAGE", false);
    intent.putExtra("extra_is_show_reward_dialog", false);
    intent.putExtra("extra_is_auto_spin", false);

    try {
      if (!(context instanceof Activity)) {
        // Clear-top and single-top reuse a PrizeWheelActivity already at the top of the task
        // instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      }
      context.startActivity(intent);
    } catch (RuntimeException exception) {
      exception.printStackTrace();
      // The toast uses the application context because the given context may be the one that
      // failed to start the activity.
      Toast.makeText(HSApplication.getContext(), R.string.b9m, Toast.LENGTH_SHORT).show();
      Logger.logError("StartActivity", "Cannot start activity: " + intent);
    }
  }

}
