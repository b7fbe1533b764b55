/*
 * Hands the image request straight to AppContext's image loader, passing the placeholder resource
 * id unchanged.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.widget.ImageView;

public final class ImageLoadUtils {

  public static void load(Context context,  String imageUrl,

                                  ImageView imageView, int placeholder) {
    AppContext.getImageLoader().loadImage(context, imageUrl, imageView, placeholder);
  }
}
