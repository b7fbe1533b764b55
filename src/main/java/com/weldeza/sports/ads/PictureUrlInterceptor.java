/*
 * First link of the chain. It blocks a null request, a null item, or an item whose picture URL is
 * null or empty, so later interceptors can read popItem directly.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

public final class PictureUrlInterceptor implements DialogInterceptor {
    @Override
    public final boolean intercept(PopupRequest popupRequest) {
        if (popupRequest == null || popupRequest.popItem == null) {
            return true;
        }
        if (TextUtils.isEmpty(popupRequest.popItem.getPicture_url())) {
            LogUtils.info("IMagicDialogIntercept", "picUrl null");
            return true;
        }
        return false;
    }
}
