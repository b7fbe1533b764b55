/*
 * Base activity that moves "origin" string extras from its own launching intent onto intents it
 * starts or receives. It also tracks whether the user left through Back, so SessionEvents can be
 * told on each stop. isBackPressed is cleared on start and on a fresh back key-down, set on back
 * key-up or onBackPressed, and read in onStop. onDestroy releases the dialog, observer and
 * receiver when present, and setContentView copies a toolbar's solid background color to the
 * status bar.
 */
package com.component.baseapp;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tormerio.app.framework.HSApplication;
import com.umeng.message.PushAgent;
import com.weldeza.sports.ads.StatusBarUtils;
import com.weldeza.sports.ads.SessionEvents;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.BasePreferences;

public class HSAppCompatActivity extends AppCompatActivity {

    private boolean pendingRecreate;
    private ContentObserver observer;
    private BroadcastReceiver receiver;
    private Dialog dialog;
    private boolean isBackPressed;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key-down (repeat count 0) resets the flag; long-press repeats leave
        // it alone. The matching key-up then sets it to true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            isBackPressed = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 把来源 intent 中的 origin 参数移到目标 intent. */
    private static void copyOriginExtras(Intent from, Intent to) {
        // Each of the two keys moves only when its value is non-empty, and it is removed from the
        // source. For example, if the current intent holds EXTRA_ORIGIN_NAME="x", the first
        // started intent gains "x" and the current intent loses it.
        try {
            final String originName = "EXTRA_ORIGIN_NAME";
            String originNameExtra = from.getStringExtra(originName);
            if (!TextUtils.isEmpty(originNameExtra)) {
                to.putExtra(originName, originNameExtra);
                from.removeExtra(originName);
            }

            final String originExternalPushName = "EXTRA_ORIGIN_EXTERNAL_PUSH_NAME";
            String originExtenralPushNameExtra = from.getStringExtra(originExternalPushName);
            if (!TextUtils.isEmpty(originExtenralPushNameExtra)) {
                to.putExtra(originExternalPushName, originExtenralPushNameExtra);
                from.removeExtra(originExternalPushName);
            }
        } catch (Exception e) {
            if (HSApplication.isDebugging) {
                // Any exception is rethrown only when HSApplication.isDebugging is true; otherwise
                // it is ignored.
                throw e;
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // copy 上游的 origin
        copyOriginExtras(getIntent(), intent);
        // Because the extras are removed from getIntent(), only the first activity started after
        // launch receives them.
        super.startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        if (newIntent != null) {
            // activity 的 origin 属于启动当前 activity 的. 新的 intent 重新通过 setIntent(newIntent) + getIntent() 使用的时候, 会带上上游的参数.
            copyOriginExtras(getIntent(), newIntent);
            // The copy must come before setIntent, because after it getIntent() returns newIntent
            // and the upstream extras could no longer be read.
            setIntent(newIntent);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBackPressed = true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before recreate() so the rebuilt activity's resume does not recreate
        // again.
        if (pendingRecreate) {
            pendingRecreate = false;
            recreate();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("HSAppCompatActivity", "onStop(), isBackPressed = " + isBackPressed);
        // A true value means back key-up or onBackPressed happened since the last start or fresh
        // back key-down.
        SessionEvents.notifyActivityStop(this, isBackPressed);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resetting on start keeps a back press from an earlier visit from reaching the next stop
        // report.
        isBackPressed = false;
        SessionEvents.notifyActivityStart(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any exception from the push agent is ignored, so activity creation continues.
            PushAgent.getInstance(this).onAppStart();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and its reference dropped so it is not kept after destruction.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (observer != null) {
            BasePreferences.unregisterObserver(HSApplication.getContext(), observer);
        }

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // An IllegalStateException from the default back handling is printed and swallowed.
            // The flag is still set to true afterwards.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        isBackPressed = true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        Toolbar toolbar = (Toolbar) findViewById(0);
        if (toolbar != null) {

            Drawable bgDrawable = toolbar.getBackground();
            // Only a plain ColorDrawable background is copied to the status bar. Any other
            // drawable, or no matching view, leaves the status bar unchanged.
            if (bgDrawable instanceof ColorDrawable) {
                StatusBarUtils.setStatusBarColor(this, ((ColorDrawable)bgDrawable).getColor());
            }

        }
    }

}
