package com.weldeza.sports.ads;

/**
 * How MathUtils.formatScore writes a health score.
 */
public enum ScoreFormatStyle {
    DEFAULT("%d");

    final String pattern;

    ScoreFormatStyle(String pattern) {
        this.pattern = pattern;
    }
}
