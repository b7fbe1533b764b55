package com.bridazo.test.interstitialproxy;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.BundleCompat;

import com.weldeza.sports.ads.AcbInterstitialAdProxy;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.IAcbInterstitialAd;
import com.weldeza.sports.ads.ProviderCaller;

/**
 * Caller side of the interstitial proxy provider: placements served through the proxy are
 * preloaded, priced and fetched with calls to the provider at package + ".interstitialproxy".
 */
public final class AcbInterstitialProxyProvider {
    private AcbInterstitialProxyProvider() {
    }

    private static Bundle call(String method, String placement) {
        Bundle extras = new Bundle();
        extras.putString("EXTRA_KEY_PLACEMENT_NAME", placement);
        Uri uri = Uri.parse("content://" + AppState.getContext().getPackageName() + ".interstitialproxy");
        return ProviderCaller.callProvider(AppState.getContext(), uri, method, extras);
    }

    public static void preload(String placement) {
        call("METHOD_PRELOAD", placement);
    }

    public static float getHighestCpm(String placement) {
        Bundle result = call("METHOD_GET_CPM", placement);
        return result == null ? 0f : result.getFloat("EXTRA_KEY_COUNT", 0f);
    }

    /**
     * Null when the provider has no ad for the placement.
     */
    public static AcbInterstitialAdProxy getAdProxy(String placement) {
        Bundle result = call("METHOD_FETCH_ONE", placement);
        IBinder binder = result == null ? null : BundleCompat.getBinder(result, "EXTRA_KEY_BINDER");
        return binder == null ? null : new AcbInterstitialAdProxy(IAcbInterstitialAd.Stub.asInterface(binder));
    }
}
