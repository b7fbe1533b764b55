/*
 * Builds analytics events for the draw feed and reports them through LogBuilder: entering
 * comments, like and unlike, comment roll-down, and a play/over pair per video. Each event maps
 * the page type to a category: 1 gives hotsoon_video, 2 gives profile, and any other value gives
 * the draw detail category. Each event also sends the item's create time as group_id, its end time
 * as item_id and its cover as group_source. Play and over are each reported at most once until
 * resetReports clears both flags, and over is sent only after play.
 */
package com.bytedance.sdk.dp.draw;

import com.bytedance.sdk.dp.log.LogBuilder;
import com.bytedance.sdk.dp.model.FeedItem;
import com.bytedance.sdk.dp.utils.Logger;

class DrawLogReporter {
    /**
     * Set by the first successful sendPlayEvent. It also allows sendOverEvent to report.
     */
    private boolean playReported = false;
    /**
     * Set by the first successful sendOverEvent, and blocks further over events until the next
     * reset.
     */
    private boolean overReported = false;

    void resetReports() {
        playReported = false;
        overReported = false;
    }

    void sendEnterComment(FeedItem video,int pageType) {
        String catStr = "hotsoon_video_detail_draw";
        if (pageType == 1) {
            catStr = "hotsoon_video";
        }else if (pageType == 2) {
            catStr = "profile";
        }
        // Page type 2 reports "click_pgc" as the entry source, and every other type reports
        // "click_category".
        String enterFrom = pageType == 2 ? "click_pgc" : "click_category";
        LogBuilder.create("enter_comment").putLong("group_id", video.getCreateTime())
                .putLong("item_id",video.getEndTime())
                .putString("group_source", video.getCover())
                .putString("enter_from", enterFrom)
                .putString("from_page", "detail_short_video_comment")
                .putString("category_name", catStr).putString("position", "detail").report();
    }

    void sendLikeEvent(boolean like, FeedItem video,int pagetype,int pos) {
        String catStr = "hotsoon_video_detail_draw";
        if (pagetype == 1) {
            catStr = "hotsoon_video";
        }else if (pagetype == 2) {
            catStr = "profile";
        }
        LogBuilder.create(like ? "rt_like" : "rt_unlike").putLong("group_id", video.getCreateTime())
                .putLong("item_id",video.getEndTime())
                .putString("group_source", video.getCover())
                .putString("category_name", catStr).putString("position", "detail").report();
    }

    /**
     * Returns true only when an event was reported. It returns false for a null video, or when
     * play was already reported since the last reset.
     */
    boolean sendPlayEvent(FeedItem video,int pagetype,int pos) {
        if (video == null) {
            return false;
        }

        if (playReported) {
            return false;
        }

        playReported = true;

        // The plain name is used only for a non-zero page type at position 0. For example,
        // pagetype 1 with pos 0 gives video_play, while pagetype 0 at any position, or pos 3,
        // gives video_play_draw.
        String eventName = pagetype != 0 && pos == 0 ? "video_play" : "video_play_draw";
        String catStr = "hotsoon_video_detail_draw";
        if (pagetype == 1) {
            catStr = "hotsoon_video";
        }else if (pagetype == 2) {
            catStr = "profile";
        }
        String enterFrom = pagetype == 2 ? "click_pgc" : "click_category";
        LogBuilder.create(eventName).putLong("group_id", video.getCreateTime())
                .putLong("item_id",video.getEndTime())
                .putString("group_source", video.getCover())
                .putString("category_name", catStr)
                .putString("enter_from", enterFrom).putString("position", "detail").report();
        Logger.debug("DrawLog", "sendPlayEvent: " + video.getCreateTime());
        return true;
    }

    /**
     * Returns true only if a play was reported and no over has been reported since the last reset.
     * A null video returns false without touching either flag.
     */
    boolean sendOverEvent(FeedItem video,int pagetype,int pos, long duration, long progress) {
        if (video == null) {
            return false;
        }

        if (!playReported) {
            return false;
        }

        if (overReported) {
            return false;
        }

        overReported = true;

        String eventName = pagetype != 0 && pos == 0 ? "video_over" : "video_over_draw";
        String catStr = "hotsoon_video_detail_draw";
        if (pagetype == 1) {
            catStr = "hotsoon_video";
        }else if (pagetype == 2) {
            catStr = "profile";
        }
        String enterFrom = pagetype == 2 ? "click_pgc" : "click_category";
        // The reported duration is the watched progress, set to 0 when the total duration is 0.
        long totalDuration = duration != 0 ? progress : 0;
        // Percent watched, truncated and capped at 100; a duration of 0 gives 0 instead of
        // dividing by zero. For example, progress 4500 of 6000 gives 0.75 × 100 = 75, and progress
        // 7000 of 6000 gives 116, which is capped to 100.
        int percent = Math.min(Float.valueOf((duration == 0 ? 0 : progress * 1.0f / duration) * 100).intValue(), 100);
        LogBuilder.create(eventName).putLong("group_id", video.getCreateTime())
                .putLong("item_id",video.getEndTime())
                .putString("group_source", video.getCover())
                .putString("category_name", catStr)
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putLong("duration", totalDuration)
                .putLong("percent", percent).report();
        Logger.debug("DrawLog", "sendOverEvent: " + video.getCreateTime() + ", " + totalDuration + ", "
                + percent);
        return true;
    }

    /**
     * Same payload as sendEnterComment, sent under the comment_roll_down event.
     */
    void sendCommentRollDown(FeedItem video,int pageType) {
        String catStr = "hotsoon_video_detail_draw";
        if (pageType == 1) {
            catStr = "hotsoon_video";
        }else if (pageType == 2) {
            catStr = "profile";
        }
        String enterFrom = pageType == 2 ? "click_pgc" : "click_category";
        LogBuilder.create("comment_roll_down").putLong("group_id", video.getCreateTime())
                .putLong("item_id", video.getEndTime()).putString("group_source", video.getCover())
                .putString("enter_from", enterFrom)
                .putString("from_page", "detail_short_video_comment")
                .putString("category_name", catStr).putString("position", "detail").report();
    }
}
