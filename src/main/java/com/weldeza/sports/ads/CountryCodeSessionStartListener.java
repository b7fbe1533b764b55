package com.weldeza.sports.ads;

import android.text.TextUtils;

public final class CountryCodeSessionStartListener implements AutopilotSessionManager.SessionStartListener {
    final /* synthetic */ CountryCodeResolver this$0;

    public CountryCodeSessionStartListener(CountryCodeResolver countryCodeResolver) {
        this.this$0 = countryCodeResolver;
    }

    @Override
    public final void onSessionStart() {
        // Each session start retries the fetch only while no country code is known.
        if (TextUtils.isEmpty(this.this$0.countryCode)) {
            this.this$0.simMonitor.fetchCountry(this.this$0.simListener);
        }
    }
}
