/*
 * Holds the footer's text view, found by id bxi, so FooterItem can set its label on each bind.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class FooterHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public FooterHolder(View view) {
        super(view);
        textView = (TextView) view.findViewById(R.id.bxi);
    }
}
