/*
 * Read-only accessors for one news feed item's text, counts, flags and cover images.
 */
package com.weldeza.sports.ads;

import java.util.List;

public interface NewsFeedEntry {
	String getTitle();
	String getArticleUrl();
	String getSource();
	long getCommentCount();
	long getPublishTime();
	boolean isStick();
	List<String> getCoverImageList();
	boolean hasVideo();
}
