/*
 * Contract for loading an image URL into an ImageView, with an int type code.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.widget.ImageView;

public interface GameImageLoader {
  void loadImage(Context context, String url, ImageView imageView, int type);
}
