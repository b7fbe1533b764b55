/*
 * Holds one shared country code, taken from the SIM or network ISO code through TelephonyManager
 * and saved to prefs when it is non-empty. getCountryCode resolves it lazily and falls back to the
 * default locale's country, upper-cased. When the fetcher reports availability, the callback
 * replaces the code with the value stored in prefs by getIpLocale, but a non-empty telephony code
 * still takes precedence. A null telephony yields an empty result.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 获取国家代码的整个逻辑流程如下：
 * 1、如果当前countryCode不为空，直接返回
 * 2、如果当前countryCode为空，通过telephony方式获取并保存到prefs，仍为空时使用Locale.getDefault().getCountry()
 */
public final class CountryCodeResolver {
    /**
     * Created eagerly, so the synchronized getter only returns this one instance.
     */
    private static CountryCodeResolver instance = new CountryCodeResolver();

    private CountryCodeResolver() {

    }

    public static synchronized CountryCodeResolver getInstance() {
        return instance;
    }

    public Context context;
    public TelephonyManager telephony;
    /**
     * Volatile because background threads write it while other threads read it.
     */
    public volatile String countryCode;
    public CountryFetcher simMonitor;

    CountryFetcher.CountryCallback simListener = new CountryFetcher.CountryCallback() {
        @Override
        public void onCountryFetched(final boolean available,final CountryFetcher fetcher) {

            if (!available) {
                return;
            }

            // The prefs read and the telephony lookup run on a new thread instead of the
            // callback's caller.
            Thread runnable = new Thread() {
                @Override
                public void run() {
                    String ipLocal=AutopilotPrefs.getIpLocale(fetcher.context);
                    if (TextUtils.isEmpty(ipLocal)){
                        return ;
                    }

                    // The comparison is case-sensitive. Example: prefs "de" against "DE" counts as
                    // different, so the code becomes "DE"; if the SIM then reports "fr", "fr"
                    // replaces it and is saved.
                    if (!TextUtils.equals(ipLocal, countryCode)) {
                        countryCode = ipLocal.toUpperCase();
                        String simCode = resolveCountry();
                        if (!TextUtils.isEmpty(simCode)) {
                            countryCode = simCode;
                        }
                        saveCountry(countryCode);
                    }
                }
            };

            runnable.start();
        }
    };

    private void saveCountry(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            AutopilotPrefs.setCountryCode(context, countryCode);
        }
    }

    /**
     * The SIM ISO code is preferred over the network ISO code, and each is trimmed; an empty
     * result is not saved.
     */
    final String resolveCountry() {
        String result = "";
        if (telephony != null) {
            if (!TextUtils.isEmpty(telephony.getSimCountryIso())) {
                result = telephony.getSimCountryIso().trim();
            } else if (!TextUtils.isEmpty(telephony.getNetworkCountryIso())) {
                result = telephony.getNetworkCountryIso().trim();
            }
        }
        saveCountry(result);
        return result;
    }

    /**
     * Example: with no stored code and an empty telephony result, a default locale of en_GB
     * returns "GB"; a stored "us" returns "US".
     */
    final String getCountryCode() {
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = resolveCountry();
        }
        if (TextUtils.isEmpty(countryCode)) {
            return Locale.getDefault().getCountry().trim().toUpperCase();
        }
        return countryCode.toUpperCase();
    }

}
