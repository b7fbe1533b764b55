package com.weldeza.sports.ads;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader2 {
  void loadImage(Context context, String url, ImageView imageView, int type);
}
