package com.weldeza.sports.ads;

import java.util.Locale;

/**
 * Number formatting for the health screens.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /**
     * The score as the health circle shows it, written in the given style.
     */
    public static String formatScore(int score, ScoreFormatStyle style) {
        return String.format(Locale.US, style.pattern, score);
    }
}
