/*
 * Contract VideoGroupPresenter uses to push ratio, title and video items into a row.
 */
package com.weldeza.sports.ads;

import java.util.List;

public interface VideoGroupView extends CardView {
    void setRatio(int x, int y);
    void setTitle(String title);
    void setItems(List<VideoCardDescInfo.VideoItem> items);
}
