/*
 * Runs as the ad config callback. In onDone it reads the game list's interaction code id, asks the
 * ad SDK for one express interaction ad for the activity, and shows the first ad returned. The
 * activity is checked twice, once before the request and again when the listener gets the ads,
 * because the load answers later and the screen may be closing by then.
 */
package com.cmcm.cmgame;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.weldeza.sports.ads.AdConfigUtils;
import com.weldeza.sports.ads.CmGameSdk;
import com.weldeza.sports.ads.LogUtils;

import java.util.List;

/** Once the ad config is there, loads the game list's express interaction ad and shows it when it fills. */
public final class GameViewInteractionAdLoader implements AdConfigUtils.Callback {
    final GameView gameView;
    final Activity activity;

    public GameViewInteractionAdLoader(GameView gameView, Activity activity) {
        this.gameView = gameView;
        this.activity = activity;
    }

    @Override
    public void onDone() {
        String codeId = CmGameSdk.getConfig().ttInfo.gamelistExpressInteractionId;
        // With no code id configured there is no ad slot to request, and a finishing activity
        // could not host the dialog.
        if (TextUtils.isEmpty(codeId) || activity.isFinishing()) {
            return;
        }
        // One ad is requested, so only the first entry of the loaded list is used.
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setAdCount(1).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadInteractionExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Failures are only logged, and nothing retries the load.
                LogUtils.info("gamesdk_GameView", "game list interaction ad: " + code + " " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (!ads.isEmpty() && !activity.isFinishing()) {
                    ads.get(0).showInteractionExpressAd(activity);
                }
            }
        });
    }
}
