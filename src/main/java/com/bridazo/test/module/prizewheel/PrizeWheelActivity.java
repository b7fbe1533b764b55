/*
 * Hosts a full-screen prize wheel layout that can be shown over the lock screen. onCreate
 * registers the layout's refreshTask with the listener list of the shared instance from
 * PrizeWheelState.Holder.getInstance, and onDestroy removes it again. onDestroy also clears the
 * spin view callback and Glide's memory cache before the activity goes away. The add and remove
 * must stay paired, or the shared list keeps a runnable belonging to a destroyed layout. onResume
 * logs a view event and dismisses any no-ad dialog the layout left open.
 */
package com.bridazo.test.module.prizewheel;

import android.support.v7.app.ActionBar;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.bumptech.glide.Glide;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.AdsManager;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.PrizeWheelState;

public class PrizeWheelActivity extends HSAppCompatActivity {
    private PrizeWheelLayout wheelLayout;

    public void onCreate(Bundle bundle) {
        AdsManager.getInstance();
        AdsManager.onActivityDestroyed(this);
        super.onCreate(bundle);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SHOW_WHEN_LOCKED lets this window appear above the lock screen.
        getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lottery);
        // Fullscreen is applied both before and after setContentView, and the decor view flag
        // hides the status bar as well.
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        Toolbar toolbar = (Toolbar) findViewById(com.weldeza.sports.cn.R.id.b9k);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The toolbar is installed as the action bar but hidden at once, so home-as-up is
            // configured with no bar showing.
            actionBar.hide();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.wheelLayout = (PrizeWheelLayout) findViewById(R.id.lottery_layout);
        PrizeWheelState instance = PrizeWheelState.Holder.getInstance();
        Runnable runnable = this.wheelLayout.refreshTask;
        // The contains check keeps one runnable from being registered twice in the shared list.
        if (!instance.listeners.contains(runnable)) {
            instance.listeners.add(runnable);
        }
    }

    public void onDestroy() {
        PrizeWheelState instance = PrizeWheelState.Holder.getInstance();
        Runnable runnable = this.wheelLayout.refreshTask;
        // Pairs with the add in onCreate; clearing the callback keeps the spin view from calling
        // back into this layout after the activity is gone.
        instance.listeners.remove(runnable);
        PrizeWheelLayout prizeWheelLayout = this.wheelLayout;
        if (prizeWheelLayout.spinView != null) {
            prizeWheelLayout.spinView.setCallback(null);
        }
        if (prizeWheelLayout.getContext() != null) {
            Glide.get(prizeWheelLayout.getContext()).clearMemory();
        }
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every other item goes to the default handling; only the matching id closes the activity.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    public void onResume() {
        super.onResume();
        PrizeWheelLayout prizeWheelLayout = this.wheelLayout;
        Logger.log("LotteryWheelLayoutLog", "onResume has dialog? + false");
        AnalyticsEvents.logEvent("Wheel_Play_Viewed");
        // noAdDialog is null when the layout never created one, so the dismiss is skipped.
        if (prizeWheelLayout.noAdDialog != null) {
            prizeWheelLayout.noAdDialog.dismiss();
        }
    }
}
