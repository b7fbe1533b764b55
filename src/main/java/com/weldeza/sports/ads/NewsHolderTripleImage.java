/*
 * Holds the text views and three cover images of a news row. NewsItem inflates layout xe into it
 * and fills each image from the cover list. The constructor also pads the row left and right,
 * shows yi, hides bqq and sets an opaque white background (-1).
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class NewsHolderTripleImage extends RecyclerView.ViewHolder {

    public final View itemView;
    public final TextView title;
    public final TextView source;
    public final TextView stickTag;
    public final TextView commentCount;
    public final TextView publishTime;
    public final ImageView coverImage1;
    public final ImageView coverImage2;
    public final ImageView coverImage3;

    public NewsHolderTripleImage(View view) {
        super(view);
        itemView = view;
        itemView.setPadding(ViewUtils.dpToPx(3), 0, ViewUtils.dpToPx(3), 0);
        title = (TextView) view.findViewById(R.id.title);
        source = (TextView) view.findViewById(R.id.c48);
        stickTag = (TextView) view.findViewById(R.id.c5h);
        commentCount = (TextView) view.findViewById(R.id.bp5);
        publishTime = (TextView) view.findViewById(R.id.b8d);
        // Ids bvg, bvh and bvi map in order to the first, second and third cover entries that
        // NewsItem loads.
        coverImage1 = (ImageView) view.findViewById(R.id.bvg);
        coverImage2 = (ImageView) view.findViewById(R.id.bvh);
        coverImage3 = (ImageView) view.findViewById(R.id.bvi);
        view.findViewById(R.id.yi).setVisibility(View.VISIBLE);
        view.findViewById(R.id.bqq).setVisibility(View.GONE);
        view.setBackgroundColor(-1);
    }
}
