/*
 * Puts a loaded SplashAd on screen inside a container supplied by the caller. HTML markup goes to
 * the ad's WebView; otherwise the first creative url is loaded into its ImageView with Glide.
 * After rendering it shows the close button and ad icon, starts the view's countdown, records the
 * show and calls onShow. A missing ad or any failure hides the view and is reported to the
 * listener captured at construction.
 */
package com.ad.adcaffe.adview.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ad.adcaffe.Model.Ad;
import com.weldeza.sports.ads.AdSession;
import com.weldeza.sports.ads.Constants;
import com.bumptech.glide.Glide;

public class SplashAdController {

    private Context mContext;
    private SplashAd mSplashAd;
    private AdSession mLoader;
    /**
     * Captured once in the constructor, so later setSplashAdListener calls are not seen here,
     * although onShow is read fresh from the view.
     */
    private SplashAd.SplashAdListener mSplashAdListener;
    private Ad mAd;

    public SplashAdController(Context mContext, SplashAd splashAd) {
        this.mContext = mContext.getApplicationContext();
        this.mSplashAd = splashAd;
        this.mSplashAdListener = splashAd.getSplashAdListener();
        mLoader = new AdSession(this.mContext);
    }


    /**
     * The container must be visible; if not, onFail is reported after the view has already left
     * its old parent and been made visible.
     */
    public void showAd(SplashAd splashAd, String showreqid, String mPlacementID, ViewGroup viewGroup) {
        try {
            mAd = splashAd.getAdDisplayed();


            if (mAd != null) {

                //show
                splashAd.setVisibility(View.VISIBLE);

                if ((ViewGroup) splashAd.getParent() != null) {
                    ((ViewGroup) splashAd.getParent()).removeView(splashAd);
                }

                if (viewGroup.getVisibility() != View.VISIBLE) {
                    mSplashAdListener.onFail(new Exception("View Group NOT Visible"));
                    return;
                }

                viewGroup.addView(splashAd);

                // isadm equal to 1 means adm holds HTML markup, loaded with no base url.
                if (mAd.isadm == 1) {
                    splashAd.getImageView().setVisibility(View.GONE);
                    splashAd.getImageWebView().setVisibility(View.VISIBLE);
                    splashAd.getImageWebView().loadDataWithBaseURL(null, mAd.adm, "text/html", "UTF-8", null);
                } else {
                    splashAd.getImageView().setVisibility(View.VISIBLE);
                    splashAd.getImageWebView().setVisibility(View.GONE);
                    // Uses only the first url; an empty list throws and ends in onFail.
                    Glide.with(mContext).load(mAd.ad.urls.get(0)).into(splashAd.getImageView());
                }
                splashAd.getCloseButton().setVisibility(View.VISIBLE);
                splashAd.getAdIcon().setVisibility(View.VISIBLE);
                // The countdown and show tracking start only after both creatives and controls
                // have been set up.
                splashAd.startTimer();
                splashAd.getTracker().trackShow(mAd, mPlacementID);
                splashAd.getSplashAdListener().onShow(splashAd);
            } else {
                splashAd.setVisibility(View.GONE);
                String tag = Constants.logTag;
                mSplashAdListener.onNoAdAvailable(splashAd);
            }

        } catch (Exception e) {
            e.printStackTrace();
            String tag = Constants.logTag;
            splashAd.setVisibility(View.GONE);
            mSplashAdListener.onFail(e);
        }
    }


}
