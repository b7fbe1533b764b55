/*
 * Sends one report per call, joining the view of every card in list order with commas; for
 * example, a banner card then a ranking card give "banner,ranking".
 */
package com.weldeza.sports.ads;

import android.content.ContentValues;
import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import java.util.ArrayList;
import java.util.List;

/** Reports which cards a scene's layout showed. */
public final class CubeReporter {
    private CubeReporter() {
    }

    /**
     * A null list reports an empty cards field, and a null tabId becomes "", while sceneId is put
     * as it comes, null included.
     */
    public static void report(int action, int position, String sceneId, List<CubeLayoutInfo> cards, String tabId) {
        List<String> views = new ArrayList<>();
        if (cards != null) {
            for (CubeLayoutInfo card : cards) {
                views.add(card.getView());
            }
        }
        ContentValues values = new ContentValues();
        values.put("action", action);
        values.put("position", position);
        values.put("scene", sceneId);
        values.put("cards", TextUtils.join(",", views));
        values.put("tab", tabId == null ? "" : tabId);
        Reporter.report("gamemoneysdk_cube_layout", values, false);
    }
}
