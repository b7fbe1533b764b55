/*
 * Posts toast messages from any calling thread to the main thread, where ToastRunnable shows them.
 * Its static fields hold the two cached Toast instances and the reflected Toast fields that
 * ToastRunnable reads. The reflection runs once, when the class loads, and leaves the fields null
 * if it fails.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;

import java.lang.reflect.Field;

public final class ToastUtils {

  static Toast hackToast;
  static Toast safeToast;
  static Field handlerField;
  static Field mTNField;

  static {
    try {
      mTNField = Toast.class.getDeclaredField("mTN");
      mTNField.setAccessible(true);

      // mHandler is looked up on the declared type of mTN, not on Toast itself.
      handlerField = mTNField.getType().getDeclaredField("mHandler");
      handlerField.setAccessible(true);
    } catch (Exception e) {
      // reflection unavailable; toasts are shown without the handler wrapper
    }
  }

  public static void showStringRes(int resId) {
    // Resolves the string resource on the calling thread, before posting.
    postToast(HSApplication.getContext().getString(resId));
  }

  public static void showText(String s) {
    postToast(s);
  }

  private static void postToast(String text) {
    ToastRunnable runnable = new ToastRunnable(text);
    // A new Handler per call; each post runs on the main looper regardless of the caller's thread.
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  /** Delegates to the toast's own handler and swallows any exception it throws */
  static final class SafeToastHandler extends Handler {

    private Handler target;

    private SafeToastHandler(Handler handler) {
      this.target = handler;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    SafeToastHandler(Handler handler, byte b) {
      this(handler);
    }

    @Override
    public void dispatchMessage(Message msg) {
      try {
        // super.dispatchMessage routes to handleMessage below, which forwards to the toast's
        // original handler, and both layers swallow exceptions.
        super.dispatchMessage(msg);
      } catch (Exception e) {
      }
    }

    @Override
    public void handleMessage(Message msg) {
      try {
        target.handleMessage(msg);
      } catch (Exception e) {
      }
    }
  }
}
