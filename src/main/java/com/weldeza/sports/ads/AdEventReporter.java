package com.weldeza.sports.ads;

import android.content.ContentValues;

/**
 * Reports what happened to one of the game SDK's ads (action: load failure, show, click...), with
 * the ad's id, the game or scene it served, its place, type and network.
 */
public final class AdEventReporter {
    public void report(String adId, String gameId, String title, byte action, String place, String codeId,
                       String adType, String adChannel) {
        ContentValues values = new ContentValues();
        values.put("ad_id", adId);
        values.put("gameid", gameId);
        values.put("title", title);
        values.put("action", action);
        values.put("place", place);
        values.put("code_id", codeId);
        values.put("ad_type", adType);
        values.put("ad_channel", adChannel);
        Reporter.report("gamemoneysdk_sdk_ad_action", values, false);
    }
}
