package com.weldeza.sports.ads;

/**
 * News row with one big cover image, bound to NewsHolderWithCover.
 */
public final class LargeImageNewsItem extends CoverNewsItem {

    public LargeImageNewsItem(String category, NewsFeedEntry newsItem) {
        super(category, newsItem, R.layout.news_item_large_image, false, 5);
    }
}
