/*
 * Asks the frequency-cap content provider whether an ad for the given adapter may load, passing
 * the AdapterConfig serialized in a Bundle; a null reply or a missing CanLoadAd flag both mean
 * false.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Bundle;

import net.vallara.ads.base.FrequencyCapProvider;

public final class AdLoadChecker {
    public static boolean canLoadAd(Context context, AdapterConfig adapterConfig) {
        final Bundle bundleParams = new Bundle();
        bundleParams.putSerializable("adapterconfig", adapterConfig);
        String url = FrequencyCapProvider.getProviderUriString(context);
        final Bundle retBundle = ProviderCaller.callProvider(context, android.net.Uri.parse(url), "canLoadAdAndRecordLoadingAd", bundleParams);
        return ((retBundle != null) && retBundle.getBoolean("CanLoadAd"));
    }


}
