/*
 * Holds a feed row's view and its ad_container RelativeLayout, found once so each bind can reuse
 * it.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

public final class AdHolder extends RecyclerView.ViewHolder {
    public RelativeLayout adContainer;

    public AdHolder(View view) {
        super(view);
        adContainer = (RelativeLayout) view.findViewById(R.id.ad_container);
    }
}
