/*
 * Loads no image; each call only logs an error asking for the SDK initialization to be run again.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.widget.ImageView;

public final class ImageLoaderStub implements GameImageLoader {
    @Override
    public final void loadImage(Context context, String str, ImageView imageView, int i) {
        LogUtils.error("cmgame",
                "请重新初始化CmGameSdk.INSTANCE.initCmGameSdk，应用未初始化或发生了内存清理");
    }
}
