/*
 * Loads the given string source into an ImageView through Glide. The same placeholder shows while
 * the image loads and again if the load fails.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

public final class GlideImageLoader implements GameImageLoader {
    @Override
    public final void loadImage(Context context, String str, ImageView imageView, int placeholderId) {
        Glide.with(context).load(str).placeholder(placeholderId).error(placeholderId).into(
                new GlideDrawableImageViewTarget(imageView));
    }
}
