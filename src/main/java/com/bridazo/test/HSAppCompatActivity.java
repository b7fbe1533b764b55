/*
 * Activity base class with hooks for subclasses. It tracks at most one dialog and one centered
 * progress popup, and closes both in onDestroy. It tints the status bar from the toolbar each time
 * a layout is set, and reports start and stop to SessionEvents. A back-press flag is reset in
 * onStart, raised by the back key or onBackPressed, and passed to the stop report. Origin extras
 * are handed forward, and removed from the source intent, both when a new intent arrives and when
 * another activity is started.
 */
package com.bridazo.test;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.tormerio.app.framework.HSApplication;
import com.umeng.message.PushAgent;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.BasePreferences;
import com.weldeza.sports.ads.SessionEvents;
import com.weldeza.sports.ads.StatusBarUtils;

public class HSAppCompatActivity extends AppCompatActivity {
    public static final String EXTRA_ORIGIN_NAME = "EXTRA_ORIGIN_NAME";
    public static final String EXTRA_ORIGIN_EXTERNAL_PUSH_NAME = "EXTRA_ORIGIN_EXTERNAL_PUSH_NAME";
    public static final String EXTRA_ORIGIN_EXTERNAL_BANNER_NAME = "EXTRA_ORIGIN_EXTERNAL_BANNER_NAME";

    private static final String TAG = "HSAppCompatActivity";
    /**
     * Set true when the back key is released or onBackPressed runs, and false in onStart or on the
     * first down event of a back press; onStop hands it to SessionEvents.
     */
    private boolean isBackPressed;
    private ContentObserver observer;
    private boolean isLanguageChanged;
    private PopupWindow circlePopupWindow;
    private BroadcastReceiver onHomeClickReceiver;


    /**
     * Holds the one dialog shown through showDialog; showing another dismisses this one first, and
     * onDestroy dismisses it.
     */
    private Dialog dialog;

    protected Dialog getDialog() {
        return dialog;
    }

    /**
     * Returns false while the activity is finishing; otherwise dismisses any tracked dialog, then
     * tracks and shows the new one, and any exception from show is swallowed and also gives false.
     */
    public boolean showDialog(Dialog dialog) {
        try {
            if (isFinishing()) {
                return false;
            }
            dismissDialog();
            this.dialog = dialog;
            this.dialog.show();
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Same steps as the Dialog overload, for callers holding an AlertDialog.
     */
    public boolean showDialog(AlertDialog dialog) {
        try {
            if (isFinishing()) {
                return false;
            }
            dismissDialog();
            this.dialog = dialog;
            this.dialog.show();
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Subclasses return their toolbar's view id here so setStatusBarColor can find it.
     */
    protected int getToolbarId() {
        return 0;
    }

    @SuppressWarnings("ConstantConditions")
    protected void setStatusBarColor() {
        // If no toolbar is found, or its background is not a plain ColorDrawable, the status bar
        // is left unchanged.
        Toolbar toolbar = findViewById(getToolbarId());
        if (toolbar != null && toolbar.getBackground() instanceof ColorDrawable) {
            StatusBarUtils.setStatusBarColor(this, ((ColorDrawable) toolbar.getBackground()).getColor());
        }
    }

    protected void showCircleProgressBar() {
        // The default tint is opaque green in ARGB.
        showCircleProgressBar(0xFF00ff00);
    }

    public void showCircleProgressBar(final int color) {
        // The popup is built in a posted Runnable, so it appears after the current message
        // finishes; new Handler() binds to the calling thread's Looper, so callers need one,
        // normally the main thread.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                @SuppressWarnings("ConstantConditions") ProgressBar progressBar = new ProgressBar(HSAppCompatActivity.this);
                // Tinting runs only on API levels above LOLLIPOP; other devices keep the default
                // spinner color.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    Drawable drawable = progressBar.getIndeterminateDrawable();
                    drawable.setTint(color);
                    progressBar.setIndeterminateDrawable(drawable);
                }
                try {
                    // Any earlier popup is dismissed before the field is replaced.
                    dismissCircleProgressBar();
                    // The popup is not focusable, so key events such as back still reach the
                    // activity while the spinner shows.
                    circlePopupWindow = new PopupWindow(progressBar, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
                    circlePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing when no popup has been shown yet.
     */
    public void dismissCircleProgressBar() {
        if (circlePopupWindow != null) {
            circlePopupWindow.dismiss();
        }
    }

    // Moves the origin extras from the current intent over to the new one.
    private void deliverOriginData(Intent originIntent, Intent destIntent) {

        try {
            String originName = originIntent.getStringExtra(EXTRA_ORIGIN_NAME);
            // An empty or missing value is not copied. For example, origin push on the current
            // intent moves to the new one and is removed here, so it travels only once.
            if (!TextUtils.isEmpty(originName)) {
                destIntent.putExtra(EXTRA_ORIGIN_NAME, originName);
                originIntent.removeExtra(EXTRA_ORIGIN_NAME);
            }
            originName = originIntent.getStringExtra(EXTRA_ORIGIN_EXTERNAL_PUSH_NAME);
            if (!TextUtils.isEmpty(originName)) {
                destIntent.putExtra(EXTRA_ORIGIN_EXTERNAL_PUSH_NAME, originName);
                originIntent.removeExtra(EXTRA_ORIGIN_EXTERNAL_PUSH_NAME);
            }
        } catch (Exception e) {
            // In debug builds the exception is rethrown; otherwise the transfer just stops at the
            // failing step.
            if (HSApplication.isDebugging) {
                throw e;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Any exception from the push agent's start call is dropped, and creation carries on.
            PushAgent.getInstance(this).onAppStart();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        dismissDialog();
        dismissCircleProgressBar();

        // The observer and receiver are released only when set, since unregistering a receiver
        // that was never registered throws.
        if (observer != null) {
            BasePreferences.unregisterObserver(HSApplication.getContext(), observer);
        }

        if (onHomeClickReceiver != null) {
            unregisterReceiver(onHomeClickReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a press resets the flag; auto-repeat events leave it alone.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            isBackPressed = false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBackPressed = true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Origin extras move over before setIntent, so getIntent afterwards returns the new
            // intent carrying them.
            deliverOriginData(getIntent(), intent);
            setIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared first so a later resume of this instance does not recreate again.
        if (isLanguageChanged) {
            isLanguageChanged = false;
            recreate();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // An IllegalStateException from the back handling is printed, not rethrown; the flag
            // is still set so onStop reports a back exit.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        isBackPressed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        isBackPressed = false;

        SessionEvents.notifyActivityStart(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);

        setStatusBarColor();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(TAG, "onStop(), isBackPressed = " + isBackPressed);
        SessionEvents.notifyActivityStop(this, isBackPressed);
    }

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void startActivity(Intent intent) {
        // Origin extras go to the started activity and are removed from this activity's intent.
        deliverOriginData(getIntent(), intent);
        super.startActivity(intent);
    }
}
