// Stand-in for the WeChat open SDK's WXImageObject: a shared image.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public final class WXImageObject implements WXMediaMessage.IMediaObject {
    public final Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
