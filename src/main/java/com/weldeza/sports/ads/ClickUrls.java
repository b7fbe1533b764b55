package com.weldeza.sports.ads;

import com.ad.adcaffe.Model.Ad;

import java.util.ArrayList;

/**
 * The click-tracking URLs an AdCaffe ad carries, which a click on it reports.
 */
public final class ClickUrls {
    private ClickUrls() {
    }

    public static ArrayList<String> from(Ad ad) {
        ArrayList<String> urls = new ArrayList<>();
        if (ad != null && ad.clickurls != null) {
            urls.addAll(ad.clickurls);
        }
        return urls;
    }
}
