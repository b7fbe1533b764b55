package com.weldeza.sports.ads;

/**
 * Video news row: a big cover with a play icon, bound to NewsHolderWithCover.
 */
public final class VideoNewsItem extends CoverNewsItem {

    public VideoNewsItem(String category, NewsFeedEntry newsItem) {
        super(category, newsItem, R.layout.news_item_video, true, ViewType.TYPE_NEWS);
    }
}
