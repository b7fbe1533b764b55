package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import java.util.List;

/** Where a desk's layout ended. */
public final class TabLayoutHelper {
    private TabLayoutHelper() {
    }

    /** Lays out the cards of a tab from a start point, as CubeLayoutHelper.fillPositions does. */
    public static void layout(int x, int y, String deskId, List<CubeLayoutInfo> cards, Callback callback) {
        CubeLayoutHelper.fillPositions(x, y, deskId, cards, callback);
    }

    public interface Callback {
        void onX(int x);

        void onY(int y);
    }
}
