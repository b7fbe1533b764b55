/*
 * At each session start, if the resolver still has no country code, asks its fetcher to look up
 * the country and report back through the resolver's callback.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

public final class CountryCodeSessionStartListener implements AutopilotSessionManager.SessionStartListener {
    final CountryCodeResolver resolver;

    public CountryCodeSessionStartListener(CountryCodeResolver countryCodeResolver) {
        this.resolver = countryCodeResolver;
    }

    @Override
    public final void onSessionStart() {
        if (TextUtils.isEmpty(this.resolver.countryCode)) {
            this.resolver.simMonitor.fetchCountry(this.resolver.simListener);
        }
    }
}
