/*
 * Shows a native card ad through one lazily built NativeAdController held by a singleton; the
 * first successful call creates the controller and loads the ad, and later calls reuse that
 * controller.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.cmcm.cmgame.membership.bean.MemberInfoRes;

/**
 * 卡片广告
 */
public class CardAdManager {
    public NativeAdController cardAd;
    private volatile static CardAdManager instance;

    private CardAdManager() {
        //do nothing
    }
    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static CardAdManager getInstance() {
        if (null == instance) {
            synchronized (CardAdManager.class) {
                if (null==instance) {
                    instance = new CardAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 在视图中显示原生广告
     */
    public final boolean showCardAd(ViewGroup viewGroup, String gameId, String gameName) {

        MemberInfoRes memberInfo = MembershipManager.getMemberInfo();
        if (memberInfo != null && memberInfo.isVip()) {
            // VIP users get no ad, and the cached controller is dropped so that a fresh one is
            // built if they lose VIP.
            this.cardAd = null;
            return false;
        }
        // Remote switch, on by default; when it is off the existing controller is kept but nothing
        // is shown.
        boolean b = AdConfigUtils.getValue("", "loading_cardad_switch", true, boolean.class);
        if (!b) {
            LogUtils.info("gamesdk_ttNativeAdM", "showAd adSwitch is false");
            return false;
        }
        NativeAdController controller = this.cardAd;
        if (controller == null) {
            String cardAdId = GameSdkAdConfig.getCardAdId();
            if (TextUtils.isEmpty(cardAdId)) {
                return false;
            }
            this.cardAd = new NativeAdController(cardAdId);
            cardAd.loadAndShowAd(viewGroup, gameId, gameName);
            return true;
        } else {
            return controller.showInteractionAd(viewGroup, gameId, gameName);
        }
    }
}
