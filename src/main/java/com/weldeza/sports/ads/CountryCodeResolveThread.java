package com.weldeza.sports.ads;

import android.text.TextUtils;

public final class CountryCodeResolveThread extends Thread {
    final /* synthetic */ CountryCodeResolver this$0;

    public CountryCodeResolveThread(CountryCodeResolver countryCodeResolver) {
        this.this$0 = countryCodeResolver;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        // This resolves from telephony off the calling thread. Only an empty result starts the
        // fetch through simMonitor.
        this.this$0.countryCode = this.this$0.resolveCountry();
        if (TextUtils.isEmpty(this.this$0.countryCode)) {
            this.this$0.simMonitor.fetchCountry(this.this$0.simListener);
        }
    }
}
