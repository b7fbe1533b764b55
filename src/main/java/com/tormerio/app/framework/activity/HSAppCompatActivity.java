/*
 * Base activity that reports each start and stop to SessionEvents, telling it on stop whether the
 * user left through the back action. A flag is cleared on start and on each fresh BACK key-down,
 * set after onBackPressed, and read in onStop.
 */
package com.tormerio.app.framework.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.weldeza.sports.ads.AppEventNotifier;
import com.weldeza.sports.ads.SessionEvents;

public class HSAppCompatActivity extends AppCompatActivity {
    /**
     * True only between a handled back action and the next start or fresh BACK key-down; onStop
     * forwards this value.
     */
    private boolean backPressed = false;
    private AlertDialog dialog;

    @Override
    public void onBackPressed() {
        // Exceptions from the framework's back handling are reported as an event instead of
        // crashing, and the flag below is still set.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            AppEventNotifier.trackEvent("onBackPressedCrash");
            e.printStackTrace();
        }
        backPressed = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A fresh BACK key press clears the flag; onBackPressed sets it again
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backPressed = false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onStart() {
        super.onStart();
        backPressed = false;
        SessionEvents.notifyActivityStart(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        SessionEvents.notifyActivityStop(this, backPressed);
    }


}
