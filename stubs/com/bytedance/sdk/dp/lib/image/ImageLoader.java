/* Short-video SDK class the first commit names but does not hold: its image loader, handed on to Glide. */
package com.bytedance.sdk.dp.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public final class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public Request load(String url) {
        return new Request(Glide.with(context).load(url));
    }

    public static final class Request {
        private DrawableRequestBuilder<String> builder;

        Request(DrawableRequestBuilder<String> builder) {
            this.builder = builder;
        }

        /** Requests are not grouped here; Glide cancels a view's old request itself. */
        public Request tag(String tag) {
            return this;
        }

        /** Glide 3 decodes with its own bitmap format. */
        public Request config(Bitmap.Config config) {
            return this;
        }

        public Request fit() {
            builder = builder.fitCenter();
            return this;
        }

        public Request centerCrop() {
            builder = builder.centerCrop();
            return this;
        }

        public Request centerInside() {
            builder = builder.fitCenter();
            return this;
        }

        public Request placeholder(int drawableRes) {
            builder = builder.placeholder(drawableRes);
            return this;
        }

        public void into(ImageView view) {
            builder.into(view);
        }
    }
}
