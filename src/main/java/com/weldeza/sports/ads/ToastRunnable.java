/*
 * Shows one toast on whatever thread runs it, and ToastUtils always posts it to the main thread.
 * Each branch reuses one cached Toast and refreshes its text and duration, so calls share a single
 * toast object instead of creating one per call. On API 24 and 25, the first toast gets its
 * internal handler replaced by SafeToastHandler through the reflected fields. On other versions,
 * the cached toast's message text is centered once when it is created.
 */
package com.weldeza.sports.ads;

import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;

final class ToastRunnable implements Runnable {

  final int duration;
  final String text;

  ToastRunnable(String text) {
    this.text = text;
    // Every toast uses the short duration; there is no long variant.
    this.duration = Toast.LENGTH_SHORT;
  }

  @Override
  public void run() {
    // On API 24 and 25 the toast's internal handler is wrapped so its exceptions are swallowed
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
        || Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {

      if (ToastUtils.hackToast == null) {
        ToastUtils.hackToast = Toast.makeText(HSApplication.getContext(), text, duration);
        try {

          // If the reflection lookup in ToastUtils failed, the null field throws here, and the
          // catch leaves the toast unwrapped but still shown.
          Object mTN = ToastUtils.mTNField.get(ToastUtils.hackToast);
          Handler targetHandler = (Handler) ToastUtils.handlerField.get(mTN);
          // Created inside a runnable posted to the main looper, so this handler binds to the main
          // thread.
          ToastUtils.SafeToastHandler safeToastHandler =
              new ToastUtils.SafeToastHandler(targetHandler, (byte) 0);
          ToastUtils.handlerField.set(mTN, safeToastHandler);
        } catch (Exception e) {

        }
      } else {
        // Later calls only refresh the text and duration; the handler wrapper is installed just
        // once.
        ToastUtils.hackToast.setDuration(duration);
        ToastUtils.hackToast.setText(text);
      }
      ToastUtils.hackToast.show();
    } else {
      try {
        if (ToastUtils.safeToast == null) {
          ToastUtils.safeToast = Toast.makeText(HSApplication.getContext(), text, duration);
          // The message is centered only when the toast is first created, and the reused toast
          // keeps that setting.
          TextView tv = (TextView) ToastUtils.safeToast.getView().findViewById(android.R.id.message);
          if (tv != null) {
            tv.setGravity(Gravity.CENTER);
          }
        }
        ToastUtils.safeToast.setText(text);
        ToastUtils.safeToast.setDuration(duration);
        ToastUtils.safeToast.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
