/*
 * Runs the telephony country lookup off the calling thread and stores the result in the resolver's
 * countryCode; if that result is empty, it asks the resolver's fetcher to look up the country and
 * report back through the resolver's callback.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

public final class CountryCodeResolveThread extends Thread {
    final CountryCodeResolver resolver;

    public CountryCodeResolveThread(CountryCodeResolver countryCodeResolver) {
        this.resolver = countryCodeResolver;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        this.resolver.countryCode = this.resolver.resolveCountry();
        if (TextUtils.isEmpty(this.resolver.countryCode)) {
            this.resolver.simMonitor.fetchCountry(this.resolver.simListener);
        }
    }
}
