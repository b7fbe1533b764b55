package com.cmcm.cmgame.sharelib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.weldeza.sports.ads.GameInfoCache;

/**
 * Shares a game: its name and page link (with the scene's extra parameters) go to the app of the
 * chosen media (WeChat for friends and Moments, QQ for friends and QZone) when it is installed, or
 * to an app the user picks.
 */
public final class CmShare {
    public enum SHARE_TYPE {
        SEND_WEB
    }

    public enum SHARE_MEDIA {
        WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
    }

    private Context context;
    private int action;
    private String gameId = "";
    private String extParam = "";
    private SHARE_TYPE type = SHARE_TYPE.SEND_WEB;
    private SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;

    public CmShare with(Context context) {
        this.context = context;
        return this;
    }

    public CmShare action(int action) {
        this.action = action;
        return this;
    }

    public CmShare gameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public CmShare extParam(String extParam) {
        this.extParam = extParam;
        return this;
    }

    public CmShare type(SHARE_TYPE type) {
        this.type = type;
        return this;
    }

    public CmShare media(SHARE_MEDIA media) {
        this.media = media;
        return this;
    }

    public void to() {
        GameInfo game = GameInfoCache.get(gameId);
        if (game == null) {
            return;
        }
        String link = game.getGameUrl();
        if (!TextUtils.isEmpty(extParam)) {
            link += (link.contains("?") ? "&" : "?") + extParam;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, game.getName() + " " + link);
        send.setPackage(media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE ? "com.tencent.mm" : "com.tencent.mobileqq");
        if (context.getPackageManager().resolveActivity(send, 0) == null) {
            send = Intent.createChooser(send.setPackage(null), null);
        }
        send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(send);
    }
}
