package com.ad.adcaffe.Model;

import java.util.List;

/**
 * The ads the server returned for one requested placement.
 */
public class ResponseImp {
    public String placementid;
    public List<Ad> ads;

    public String getPlacementid() {
        return placementid;
    }

    public List<Ad> getAds() {
        return ads;
    }
}
