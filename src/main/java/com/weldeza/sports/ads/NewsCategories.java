package com.weldeza.sports.ads;

/**
 * The feed category of each news tab, in the tab order NewsPagerAdapter titles.
 */
public final class NewsCategories {
    private static String[] names;

    private NewsCategories() {
    }

    public static void init() {
        if (names == null) {
            names = new String[]{"recommend", "hot", "health", "society", "military", "entertainment",
                    "sports", "car", "game", "tech", "finance"};
        }
    }

    public static String getCategoryName(int index) {
        return names[index];
    }
}
