package com.ad.adcaffe.Model;

import java.util.List;

/**
 * An ad-server response: its id and one entry per requested placement.
 */
public class AdResponse {
    public String id;
    public List<ResponseImp> imp;

    public String getId() {
        return id;
    }

    public List<ResponseImp> getImp() {
        return imp;
    }
}
