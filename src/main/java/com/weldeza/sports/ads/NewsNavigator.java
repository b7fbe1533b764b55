/*
 * Static helpers for the news screens: reading one channel's cached news JSON, opening a news
 * detail page, and computing a staggered delay from an item's position.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.newsfeed.NewsDetailActivity;
import com.bridazo.test.module.newsfeed.NewsDetailWithRewardActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewsNavigator {
    public static JSONObject loadCachedNews(String channelToLoad) {
        String news = BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_daily_news_utils").getString("PREF_KEY_DAILY_NEWS_PREFIX" + channelToLoad, null);
        // A missing or empty entry and text that does not parse as JSON both give null.
        if (TextUtils.isEmpty(news)) {
            return null;
        }
        try {
            return new JSONObject(news);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void openNewsDetail(Context context, String newsLink, String titleToLoad) {
        Intent intent;
        // The reward variant of the detail screen is chosen when AdStateHolder.loaded is set.
        if (AdStateHolder.loaded) {
            intent = new Intent(context, NewsDetailWithRewardActivity.class);
        } else {
            intent = new Intent(context, NewsDetailActivity.class);
        }
        intent.putExtra("INTENT_EXTRA_URL", newsLink);
        intent.putExtra("INTENT_EXTRA_TITLE", titleToLoad != null ? titleToLoad : "");
        // A non-Activity context has no task to start the activity in, hence the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int computeDelayMillis(int index, int totalSize) {
        // Scales 200 ms by 1 plus the index's share of the total, capped at 500: index 2 of 4
        // gives 300, and index 8 of 4 gives 600, then 500. Index 0 always gives 0, and with a
        // total of 0 any other index reaches the cap.
        int step = (int) ((1.0f + (((float) Math.abs(index)) / ((float) totalSize))) * 200.0f);
        if (index == 0) {
            return 0;
        }
        return Math.min(step, 500);
    }
}
