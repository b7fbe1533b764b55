/*
 * Wraps one native ad bid from request to click. requestBid takes a cached bid for the placement
 * from AdCacheRegistry and returns this object to the bid listener. preload copies the ad's title,
 * text, first media and icon URLs and call-to-action into fields and marks the ad loaded. showAd
 * fills the views, or registerViewForInteraction only wires caller-rendered views; either one then
 * records an impression and reports onShow. One shared click listener opens the deep link, or the
 * landing URL in WebviewActivity when there is no deep link or it fails, and fires the redirect
 * trackers. setListener must come before preload, showAd or registerViewForInteraction, because
 * each of them calls the listener.
 */
package com.ad.adcaffe.adview.native_ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.google.gson.Gson;
import com.weldeza.sports.ads.AdCacheRegistry;
import com.weldeza.sports.ads.AdSession;
import com.weldeza.sports.ads.AdTracker;
import com.weldeza.sports.ads.BidResult;
import com.weldeza.sports.ads.ClickUrls;
import com.weldeza.sports.ads.Constants;
import com.bumptech.glide.Glide;
import com.weldeza.sports.ads.RedirectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AdCaffeNativeAd implements AdCaffeAd {

    private Context mContext;
    private AdSession mLoader;
    private AdTracker mTracker;
    private Ad mAd;
    /**
     * Counts handled clicks. Only release resets it, so each bid lands at most once per instance.
     */
    private int clickCount;
    private String mPlacementID = "";
    private String requestID = "";
    private Gson gson;
    /**
     * Copied from the ad whenever a bid or session succeeds, and reset to zero by release.
     * getPrice reports it.
     */
    private double price;
    private NativeAdManager.NativeAdListener mListener;
    private BidRequestListener mBidRequestListener;
    private RedirectHelper mHelper;
    /**
     * Self reference for the anonymous classes, where `this` would mean the anonymous object
     * rather than the ad.
     */
    private AdCaffeNativeAd mNativeAd;
    /**
     * Only a successful preload sets this. It gates the getters, showAd and
     * registerViewForInteraction.
     */
    private boolean isAdLoaded = false;
    private NativeAdAdapter mAdapter;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String TAG = Constants.logTag;
            // only the first click is handled, and none after release, which drops the ad and
            // the listener but leaves this click listener on the views
            if (clickCount > 0 || mAd == null)
                return;
            // The click is counted before landing, so a landing that throws still blocks any later
            // click.
            clickCount++;
            try {
                if (mAd.ad.ctaurl != null && URLUtil.isHttpUrl(mAd.ad.ctaurl) || URLUtil.isHttpsUrl(mAd.ad.ctaurl)) {

                    // A deep link longer than one character takes priority. Otherwise the
                    // call-to-action URL opens in the web view.
                    if (mAd.ad.deeplink != null && mAd.ad.deeplink.length() > 1) {
                        landByDeepLink();
                    } else {
                        landByUrl();
                    }

                }

                // Reported after the landing attempt, even when the URL check failed and nothing
                // was opened.
                mListener.onAdClick();

            } catch (Exception e) {
                // Any exception from landing or from onAdClick is reported as a failure through
                // the same listener.
                mListener.onFail(e);
                e.printStackTrace();
            }

        }
    };

    /**
     * Opens the deep link with ACTION_VIEW, then sends each URL from ClickUrls.from to
     * trackRedirect and records a landing. If startActivity throws, for example when no app
     * handles the link, the landing failure is tracked and the web view path runs instead.
     */
    private void landByDeepLink() {

        try {
            ArrayList<String> urls = ClickUrls.from(mAd);

            Uri myurl = Uri.parse(mAd.ad.deeplink);
            Intent intent = new Intent(Intent.ACTION_VIEW, myurl);
            // NEW_TASK is needed because mContext may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            for (String url : urls) {
                mTracker.trackRedirect(url, mAd.redirect);

            }

            mTracker.trackLanded(mAd);


        } catch (Exception e) {

            mTracker.trackLandFailed(mAd);


            String TAG = Constants.logTag;
            e.printStackTrace();
            // fall back to the landing page when the deep link can't be opened
            landByUrl();
        }

    }


    /**
     * Passes the call-to-action URL to WebviewActivity under "extra.url" and fires the same
     * redirect trackers. It records neither a landing nor a failure.
     */
    private void landByUrl() {
        ArrayList<String> urls = ClickUrls.from(mAd);


        Intent intent = new Intent(mContext, WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("extra.url", Uri.parse(mAd.ad.ctaurl).toString());
        mContext.startActivity(intent);

        for (String url : urls) {
            mTracker.trackRedirect(url, mAd.redirect);

        }

    }


    public void unRegisterView() {

    }

    /**
     * Stores the ad and its price, then returns this object to the bid listener. On failure it
     * only prints the exception, so the bid listener is never called.
     */
    private AdSession.SessionCallback loaderListener = new AdSession.SessionCallback() {
        @Override
        public void onSuccess(Ad ad) {
            mAd = ad;
            price = ad.price;
            mBidRequestListener.onResponse(mNativeAd);
        }

        @Override
        public void onFailed(Exception e) {
            String TAG = Constants.logTag;
            e.printStackTrace();
        }
    };


    private String title = "";
    private String desc = "";
    private String media_url = "";
    private String icon_url = "";
    private String call_to_action = "";

    /**
     * Each instance gets its own tracker and session, built from the given context.
     */
    public AdCaffeNativeAd(Context context) {
        mContext = context;
        mTracker = new AdTracker(mContext);
        clickCount = 0;
        gson = new Gson();
        mLoader = new AdSession(mContext);
        mNativeAd = this;
    }

    /**
     * Answers synchronously: the listener is called before this method returns.
     */
    public void requestBid(String PlacementID, BidRequestListener listener) {
        mPlacementID = PlacementID;
        mBidRequestListener = listener;
        fetchServerBid();

    }

    public void notifyLoss(String winnerBidId, String winnerSdk, double winnerBid, String currency) {

    }


    /**
     * A null cache result is reported as "No native ad bid". On success the ad, its price and the
     * request id replace any earlier ones.
     */
    public void fetchServerBid() {

        try {
            BidResult result = AdCacheRegistry.getInstance().getBid(mPlacementID);
            if (result == null) {
                mBidRequestListener.onFail(new Exception("No native ad bid"));
                return;
            }
            mAd = result.ad;
            price = mAd.price;
            requestID = result.requestId;

            mBidRequestListener.onResponse(mNativeAd);

        } catch (Exception e) {
            e.printStackTrace();
            mBidRequestListener.onFail(e);

        }


    }

    /**
     * Requires a bid first. Null strings become "", and each URL list keeps only its first entry.
     * For example, urls ["a.jpg","b.jpg"] gives media_url "a.jpg", and an empty or null list gives
     * "".
     */
    public void preload() {
        if (mAd != null) {
            try {

                title = parseNullableString(mAd.ad.title);
                desc = parseNullableString(mAd.ad.content);
                media_url = parseNullableList(mAd.ad.urls);
                icon_url = parseNullableList(mAd.ad.iconurls);
                call_to_action = parseNullableString(mAd.ad.ctaname);
                // The flag is set before the buyer-win tracking and the callback, so it stays true
                // even if those throw and onFail is reported.
                isAdLoaded = true;

                // Only buyertype 2 sends a buyer-win tracking call.
                if (mAd.buyertype == 2) {
                    mTracker.trackBuyerWin(mAd);

                }

                mListener.onAdLoaded(mNativeAd);

            } catch (Exception e) {
                e.printStackTrace();
                mListener.onFail(new Exception("Load native ad failed"));
            }
        } else {
            String TAG = Constants.logTag;
            mListener.onFail(new Exception("No bid attached"));
        }
    }

    /**
     * Returns "" before preload and again after release, even though the old title is still in the
     * field.
     */
    public String getAdTitle() {
        try {
            if (!isAdLoaded) {
                return "";
            }
            return title;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getDesc() {
        try {
            if (!isAdLoaded) {
                return "";
            }
            return desc;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public String getIconUrl() {
        try {
            if (!isAdLoaded) {
                return "";
            }
            return icon_url;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getImageUrl() {
        try {
            if (!isAdLoaded) {
                return "";
            }
            return media_url;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getCall_to_action() {
        try {
            if (!isAdLoaded) {
                return "";
            }
            return call_to_action;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Null views are skipped. Images load through Glide. The icon, image and CTA button share the
     * click listener, while the title and description are not clickable. Each call records another
     * impression.
     */
    public void showAd(TextView ad_title, TextView ad_desc, ImageView ad_image, ImageView ad_icon, Button ad_cta) {
        try {
            UUID.randomUUID();
            // mAdapter must already be set through setAdapter, because it is read before the
            // loaded check.
            mAdapter.getMaterialWidth();
            mAdapter.getMaterialHeight();


            if (!isAdLoaded) {
                String TAG = Constants.logTag;
                mListener.onFail(new Exception("No ad loaded"));
                return;
            }
            if (ad_title != null) {
                ad_title.setText(title);
            }
            if (ad_desc != null) {
                ad_desc.setText(desc);
            }
            if (ad_icon != null) {
                if (mContext != null) {
                    Glide.with(mContext).load(icon_url).into(ad_icon);
                    ad_icon.setOnClickListener(clickListener);
                } else {
                    String TAG = Constants.logTag;
                }
            }

            if (ad_image != null) {
                if (mContext != null) {
                    Glide.with(mContext).load(media_url).into(ad_image);
                    ad_image.setOnClickListener(clickListener);
                } else {
                    String TAG = Constants.logTag;
                }
            }

            if (ad_cta != null) {
                ad_cta.setText(call_to_action);
                ad_cta.setOnClickListener(clickListener);
            }

            mTracker.trackImpression(mAd,mPlacementID);
            mListener.onShow();

        } catch (Exception e) {
            e.printStackTrace();
            mListener.onFail(new Exception("Load native ad failed"));
        }

    }

    public void setAdapter(NativeAdAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Sets no content and only attaches the click listener. The adapter calls sit outside the try
     * block, so their exceptions reach the caller rather than onFail.
     */
    public void registerViewForInteraction(View view, ImageView ad_image, ImageView ad_icon, ArrayList<View> clickableViews) {
        UUID.randomUUID();
        mAdapter.getMaterialWidth();
        mAdapter.getMaterialHeight();


        if (!isAdLoaded) {
            String TAG = Constants.logTag;
            mListener.onFail(new Exception("No ad loaded"));
            return;
        }

        try {
            // The icon and image get the listener only when mContext is non-null. The root view
            // and the listed views get it regardless.
            if (ad_icon != null) {
                if (mContext != null) {
                    ad_icon.setOnClickListener(clickListener);
                } else {
                    String TAG = Constants.logTag;
                }
            }

            if (ad_image != null) {
                if (mContext != null) {
                    ad_image.setOnClickListener(clickListener);
                } else {
                    String TAG = Constants.logTag;
                }
            }



            if(view != null){
                view.setOnClickListener(clickListener);
            }


            if (clickableViews != null) {
                for (View v : clickableViews) {
                    v.setOnClickListener(clickListener);
                }

            }

            // Records an impression on every call, just as showAd does.
            mTracker.trackImpression(mAd,mPlacementID);
            mListener.onShow();
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            mListener.onFail(new Exception("Load native ad failed"));
        }
    }

    public void setListener(NativeAdManager.NativeAdListener listener) {
        mListener = listener;
    }

    public NativeAdAdapter getAdapter() {
        return mAdapter;
    }

    public Ad getCurrentAd() {
        return mAd;
    }


    /**
     * Maps null to "" and returns any other string unchanged.
     */
    public String parseNullableString(String s) {
        if (s == null) {
            return "";
        }

        return s;
    }

    public String parseNullableList(List<String> s) {
        // A null or empty list gives "". Otherwise the first element is returned.
        if (s == null)
            return "";
        if (s.size() == 0)
            return "";

        return s.get(0);


    }

    /**
     * Clears the bid, listeners and click count so a new bid can be requested. The title,
     * description, URLs, adapter and context keep their values, but the getters hide the text
     * because isAdLoaded is false.
     */
    public void release() {
        mAd = null;
        price = 0;
        isAdLoaded = false;
        clickCount = 0;
        mPlacementID = "";
        mListener = null;
        mBidRequestListener = null;
    }

    public NativeAdManager.NativeAdListener getmListener() {
        return mListener;
    }

    public double getPrice() {
        return price;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

}
