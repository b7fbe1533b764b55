/*
 * Full-screen activity that hosts the SplashAd left in the static splashAd field, moving it out of
 * any earlier parent into its own container. It finishes when the close button is tapped, when its
 * five-second countdown ends, or at once if there is no ad or the ad has no controller. On destroy
 * it calls onDismiss, releases the ad and clears the static field, so each launch needs the field
 * set again first.
 */
package com.ad.adcaffe.adview.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.weldeza.sports.ads.Constants;

import net.vallara.ads.R;

public class SplashAdActivity extends Activity {

    /**
     * Handed over by the launching code before the activity starts; nulled in onDestroy.
     */
    public static SplashAd splashAd;
    private CountDownTimer timer;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        FrameLayout splashContainer = findViewById(R.id.splash_container);

        if (splashAd != null) {
            // Replaces the close handler installed by SplashAd, so break tracking does not run
            // here; closing only finishes, and onDestroy sends onDismiss.
            splashAd.getCloseButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashAdActivity.this.finish();

                }
            });

            // A view can have only one parent, so addView would throw if the old parent kept it.
            if ((ViewGroup) splashAd.getParent() != null) {
                ((ViewGroup) splashAd.getParent()).removeView(splashAd);
            }
            splashContainer.addView(splashAd);

            // A null controller means showAd never ran on this view.
            if (splashAd.getSplashAdController() == null) {
                SplashAdActivity.this.finish();
                String tag = Constants.logTag;
            }
        } else {
            SplashAdActivity.this.finish();
        }

        // Starts even when finish was already requested above; onDestroy cancels it. The label
        // uses the same seconds formula as SplashAd.
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (splashAd != null) {
                    splashAd.getCloseButton().setText(millisUntilFinished / 1000 + "秒|跳过");
                }

            }

            @Override
            public void onFinish() {
                SplashAdActivity.this.finish();

            }
        };
        timer.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            if (splashAd.getSplashAdListener() != null) {
                splashAd.getSplashAdListener().onDismiss(splashAd);
            }
            splashAd.release();

        }
        if (timer != null) {
            timer.cancel();
        }
        String tag = Constants.logTag;

        splashAd = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String tag = Constants.logTag;
    }

    @Override
    protected void onStop() {
        super.onStop();
        String tag = Constants.logTag;
    }


}
