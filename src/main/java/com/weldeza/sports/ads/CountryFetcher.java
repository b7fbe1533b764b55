package com.weldeza.sports.ads;

import android.content.Context;

/**
 * Fetches the country of the device's IP address; the result is stored as the IP locale in
 * AutopilotPrefs, and the callback is told whether one came.
 */
public final class CountryFetcher {
    public final Context context;

    public interface CountryCallback {
        void onCountryFetched(boolean available, CountryFetcher fetcher);
    }

    public CountryFetcher(Context context) {
        this.context = context.getApplicationContext();
    }
}
