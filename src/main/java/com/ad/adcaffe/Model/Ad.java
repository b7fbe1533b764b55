package com.ad.adcaffe.Model;

import java.util.List;

/**
 * One ad of an ad-server response. adformat: 1 express, 2 interstitial, 3 native, 4 splash,
 * 5 rewarded. buyertype 1 and 2 are other buyers' ads, 3 the server's own (buyerid 1: opened in
 * the in-app browser); isadm 1 means the ad is the markup in adm (admtype 1: a video page), else the
 * image in ad.urls; ctatype 2 downloads an app. A click sends clickurls, following redirects when
 * redirect is 1.
 */
public class Ad {
    public int adformat;
    public double price;
    public String adm;
    public int isadm;
    public int admtype;
    public int buyertype;
    public int buyerid;
    public int ctatype;
    public int redirect;
    public List<String> clickurls;
    public Content ad;
    public VideoTracers videotracers;

    public double getPrice() {
        return price;
    }

    /** What the ad shows and where a tap leads. */
    public static class Content {
        public String title;
        public String description;
        public String content;
        public String appname;
        public String ctaname;
        public String ctaurl;
        public String deeplink;
        public List<String> urls;
        public List<String> iconurls;
    }

    /** The URLs a rewarded video reports its reward to. */
    public static class VideoTracers {
        public List<String> rewardtracer;
    }
}
