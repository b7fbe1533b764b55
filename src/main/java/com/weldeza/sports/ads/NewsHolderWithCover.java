/*
 * Holds the text views, a cover image and a cover icon of a news row, found once for each inflated
 * view. The constructor also pads the row left and right by ViewUtils.dpToPx(3), shows yi, hides
 * bqq and sets an opaque white background.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class NewsHolderWithCover extends RecyclerView.ViewHolder {

    public final View itemView;
    public final TextView title;
    public final TextView source;
    public final TextView stickTag;
    public final TextView commentCount;
    public final TextView publishTime;
    public final AppCompatImageView coverImage;
    public final ImageView coverIcon;

    public NewsHolderWithCover(View view) {
        super(view);
        this.itemView = view;
        this.itemView.setPadding(ViewUtils.dpToPx(3), 0, ViewUtils.dpToPx(3), 0);
        this.title = (TextView) view.findViewById(R.id.title);
        this.source = (TextView) view.findViewById(R.id.c48);
        this.stickTag = (TextView) view.findViewById(R.id.c5h);
        this.commentCount = (TextView) view.findViewById(R.id.bp5);
        this.publishTime = (TextView) view.findViewById(R.id.b8d);
        // The cast needs ala to be an AppCompatImageView. a8v, the same id as
        // NewsHolderSingleImage's cover, only needs to be an ImageView.
        this.coverImage = (AppCompatImageView) view.findViewById(R.id.ala);
        this.coverIcon = (ImageView) view.findViewById(R.id.a8v);
        view.findViewById(R.id.yi).setVisibility(View.VISIBLE);
        view.findViewById(R.id.bqq).setVisibility(View.GONE);
        view.setBackgroundColor(-1);
    }
}
