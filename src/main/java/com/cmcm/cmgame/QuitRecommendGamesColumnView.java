package com.cmcm.cmgame;

import android.content.Context;

/** The quit dialog's recommended games as a column (its first style). */
public class QuitRecommendGamesColumnView extends QuitRecommendGamesView {
    public QuitRecommendGamesColumnView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
