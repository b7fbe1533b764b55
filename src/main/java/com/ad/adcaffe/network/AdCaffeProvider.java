/*
 * Serves ads from AdPool to other callers through ContentProvider.call, choosing the action by an
 * exact, case-sensitive method-name string. The two fetch methods poll one ad and return it as
 * Gson JSON under the key "ad". The size method returns the interstitial count under
 * "interstitial_pool_size". The add method parses the JSON in arg into an Ad, adds it to the
 * interstitial pool and returns null. Unknown method names also return null. Every query, type,
 * insert, delete and update method throws UnsupportedOperationException, so call is the only
 * working entry point.
 */
package com.ad.adcaffe.network;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.ad.adcaffe.Model.Ad;
import com.google.gson.Gson;
import com.weldeza.sports.ads.AdPool;

public class AdCaffeProvider extends ContentProvider {

    private Gson gson = new Gson();

    public AdCaffeProvider() {
    }

    /**
     * Returns null both when the pool yields no ad and when an exception is caught, so a caller
     * cannot tell an empty pool from a failure.
     */
    private Bundle buildNativeAdBundle() {
        try {
            Bundle result = new Bundle();
            Ad ad = AdPool.of(getContext()).pollNativeAd();
            if (ad != null) {
                result.putString("ad", gson.toJson(ad));
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as the native variant, but reads from the interstitial pool.
     */
    private Bundle buildInterstitialAdBundle() {
        try {
            Bundle result = new Bundle();
            Ad ad = AdPool.of(getContext()).pollInterstitialAd();
            if (ad != null) {
                result.putString("ad", gson.toJson(ad));
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private Bundle buildPoolSizeBundle() {
        try {
            Bundle result = new Bundle();
            // A zero count is still returned in a bundle; null here means only that an exception
            // occurred.
            int size = AdPool.of(getContext()).getInterstitialPoolSize();
            result.putInt("interstitial_pool_size", size);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (method.equals("METHOD_FETCH_NATIVE_AD")) {
            return buildNativeAdBundle();
        } else if (method.equals("METHOD_FETCH_INTERSTITIAL_AD")) {
            return buildInterstitialAdBundle();
        } else if (method.equals("METHOD_GET_INTERSTITIAL_POOL_SIZE")) {
            return buildPoolSizeBundle();
        } else if (method.equals("ADD_INTERSTITIAL_AD_TO_POOL")) {
            try {
                // arg must hold the JSON form of an Ad, the same form the fetch methods produce.
                // If the JSON is malformed, Gson throws, and the error is printed and ignored.
                Ad ad = gson.fromJson(arg, Ad.class);
                AdPool.of(getContext()).addInterstitialAd(ad);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        throw new UnsupportedOperationException("Not yet implemented");
    }
}
