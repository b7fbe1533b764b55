package com.ad.adcaffe.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * One tier of a server waterfall: the vendor ids tried together.
 */
public class StrategyWaterfall {
    public List<String> vendor_ids;

    public List<String> getVendorIds() {
        return vendor_ids == null ? new ArrayList<String>() : vendor_ids;
    }
}
