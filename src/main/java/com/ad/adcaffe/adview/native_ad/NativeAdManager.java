/*
 * Holds the context, adapter and listener that native ads share, and defines the callbacks an
 * AdCaffeNativeAd reports through. fetchAd builds a new AdCaffeNativeAd with the current listener
 * and adapter, so setListener and setAdapter must come before it.
 */
package com.ad.adcaffe.adview.native_ad;

import android.content.Context;

import com.weldeza.sports.ads.AdSession;

public class NativeAdManager {

    private Context mContext;
    private NativeAdAdapter mAdapter;
    private AdSession mloader;
    private NativeAdListener mListener;



    /**
     * AdCaffeNativeAd calls onAdLoaded after preload, onShow after binding views, onAdClick after
     * a click and onFail on errors.
     */
    public interface NativeAdListener {
        void onAdLoaded(AdCaffeNativeAd nativeAd);
        void onAdClick();
        void onFail(Exception e);
        void onNoAdAvailable();
        void onShow();
    }


    public NativeAdManager(Context context) {
        mContext = context;
        mloader = new AdSession(mContext);
    }

    public void fetchAd() {
        AdCaffeNativeAd ad = new AdCaffeNativeAd(mContext);
        ad.setListener(mListener);
        ad.setAdapter(mAdapter);

    }

    public NativeAdAdapter getAdapter() {
        return mAdapter;
    }

    public NativeAdListener getListener() {
        return mListener;
    }

    public void setAdapter(NativeAdAdapter adapter) {
        mAdapter = adapter;
    }

    public void setListener(NativeAdListener listener) {
        mListener = listener;
    }


}
