/*
 * Holds weight, limit and count, plus the layout and ad-area resource ids.
 */
package com.weldeza.sports.ads;

public final class ViewConfig {
    public int weight;
    public int limit;
    public int count;

    int layoutRes = R.layout.ac;
    int adAreaId = R.id.ad_area;
}
