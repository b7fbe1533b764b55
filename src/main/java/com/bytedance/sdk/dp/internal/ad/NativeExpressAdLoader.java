/*
 * Requests three native express ads for the grid, with an accepted width of half the screen in dp
 * and a 640 by 320 image size. ExpressAdListener receives the results.
 */
package com.bytedance.sdk.dp.internal.ad;

import android.content.res.Resources;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.utils.DisplayUtils;
import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.openadsdk.AdSlot;

class NativeExpressAdLoader extends AdLoaderBase {

    public NativeExpressAdLoader(String codeId) {
        super(codeId);
    }

    @Override
    protected void onLoad() {
        Resources res = AppContextHolder.getContext().getResources();
        float itemHeight = res.getDimension(R.dimen.ttdp_dimen_grid_item_height);
        int displayWidth = DisplayUtils.getScreenWidth(AppContextHolder.getContext());
        // Halving happens in pixels before conversion; a 1080 px screen passes 540 px to pxToDp.
        int expressWidth = DisplayUtils.pxToDp(displayWidth / 2);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expressWidth, 0f) // 期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        adNative.loadNativeExpressAd(adSlot, new ExpressAdListener(this));
    }
}
