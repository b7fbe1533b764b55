/*
 * Event that carries a group id, a like count and a liked flag. Each setter returns this, so the
 * values can be chained, for example new MetricsEvent().setGroupId(id).setLiked(true), before the
 * event is posted.
 */
package com.bytedance.sdk.dp.a.bus.event;

import com.bytedance.sdk.dp.a.bus.BusEvent;

public class MetricsEvent extends BusEvent {

    private boolean liked;
    private long groupId;
    private int likeCount;

    public MetricsEvent setLikeCount(int likeCount) {
        this.likeCount = likeCount;
        return this;
    }

    public MetricsEvent setGroupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public MetricsEvent setLiked(boolean liked) {
        this.liked = liked;
        return this;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

}
