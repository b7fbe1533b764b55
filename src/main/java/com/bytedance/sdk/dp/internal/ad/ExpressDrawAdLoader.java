/*
 * Requests three draw-feed express ads sized to the whole screen. The screen's pixel width and
 * height are converted to dp for the accepted view size, and ExpressDrawAdListener receives the
 * results.
 */
package com.bytedance.sdk.dp.internal.ad;

import com.bytedance.sdk.dp.utils.DisplayUtils;
import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.openadsdk.AdSlot;

class ExpressDrawAdLoader extends AdLoaderBase {

    public ExpressDrawAdLoader(String codeId) {
        super(codeId);
    }

    @Override
    protected void onLoad() {
        // Both dimensions come from the full screen, so each ad is requested at full-screen size.
        int displayHeight = DisplayUtils.getScreenHeight(AppContextHolder.getContext());
        int displayWidth = DisplayUtils.getScreenWidth(AppContextHolder.getContext());
        int expressHeight = DisplayUtils.pxToDp(displayHeight);
        int expressWidth = DisplayUtils.pxToDp(displayWidth);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setAdCount(3)
                .build();
        adNative.loadExpressDrawFeedAd(adSlot, new ExpressDrawAdListener(this));
    }
}
