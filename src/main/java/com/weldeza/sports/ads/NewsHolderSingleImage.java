/*
 * Holds the text views and one cover image of a news row, found once for each inflated view. The
 * constructor also pads the row left and right by ViewUtils.dpToPx(3), shows yi, hides bqq and
 * sets an opaque white background.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class NewsHolderSingleImage extends RecyclerView.ViewHolder {
    public final View itemView;
    public final TextView title;
    public final TextView source;
    public final TextView stickTag;
    public final TextView commentCount;
    public final TextView publishTime;

    public final ImageView coverImage;

    public NewsHolderSingleImage(View view) {
        super(view);
        itemView = view;
        itemView.setPadding(ViewUtils.dpToPx(3), 0, ViewUtils.dpToPx(3), 0);
        title = (TextView) view.findViewById(R.id.title);
        source = (TextView) view.findViewById(R.id.c48);
        stickTag = (TextView) view.findViewById(R.id.c5h);
        commentCount = (TextView) view.findViewById(R.id.bp5);
        publishTime = (TextView) view.findViewById(R.id.b8d);
        // The cover image is found by id a8v. That view must be an ImageView, or this cast throws.
        coverImage = (ImageView) view.findViewById(R.id.a8v);
        view.findViewById(R.id.yi).setVisibility(View.VISIBLE);
        view.findViewById(R.id.bqq).setVisibility(View.GONE);
        view.setBackgroundColor(-1);
    }
}
