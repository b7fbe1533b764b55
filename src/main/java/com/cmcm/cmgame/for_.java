package com.cmcm.cmgame;

import android.content.Context;

/** The quit dialog's recommended games as a column (its first style). */
public class for_ extends QuitRecommendGamesView {
    public for_(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
