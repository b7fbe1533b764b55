/*
 * Builds a NewsItem from a BaiduFeedBean parsed from hand-made JSON, then creates and binds its
 * view holder against a real activity, as a RecyclerView adapter would. An entry of type 2 with
 * images is bound by NewsHolderTripleImage, whose title is checked. A click both reaches the
 * ItemEventListener and starts NewsDetailActivity. That activity is built from the captured intent
 * to check that its web view loaded the item's URL.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bridazo.test.module.newsfeed.NewsDetailActivity;
import com.bridazo.test.module.newsfeed.NewsWebView;
import com.bridazo.test.module.newsfeed.baidu.bean.BaiduFeedBean;
import com.tormerio.app.framework.HSApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A news row shows its entry, and a tap reports the click and opens the article page on its URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsItemTest {
    @Test
    public void tappingANewsRowOpensItsArticle() throws Exception {
        // Set in each test, because each Robolectric test gets a new application instance.
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:18080/news/1";
        NewsItem item = new NewsItem("1014", new BaiduFeedBean(new JSONObject()
                .put("type", 2).put("title", "Rain today").put("url", url).put("source", "Daily")
                .put("images", new org.json.JSONArray().put("a.png").put("b.png").put("c.png"))));
        // A one-element array lets the anonymous listener hand its result back to the test.
        final String[] clicked = new String[1];
        item.setListener(new ItemEventListener() {
            @Override
            public void onItemExposed(int viewType, String category) {
            }

            @Override
            public void onItemClick(int viewType, String category) {
                clicked[0] = viewType + "/" + category;
            }
        });
        RecyclerView.ViewHolder holder = item.createViewHolder(activity);
        item.bindViewHolder(activity, holder);
        assertEquals("Rain today", ((NewsHolderTripleImage) holder).title.getText().toString());

        holder.itemView.performClick();
        // The listener receives view type 7 together with the category "1014" passed to the
        // NewsItem constructor.
        assertEquals("7/1014", clicked[0]);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // Building the page from the captured intent runs its setup, which loads the URL into
        // contentWebView. The WebView shadow records the last URL loaded.
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
        NewsWebView web = page.findViewById(com.bridazo.test.R.id.web_view);
        assertEquals(url, shadowOf(web.contentWebView).getLastLoadedUrl());
    }

    @Test
    public void aThreeImageRowWithTwoCoversStillShows() throws Exception {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The entry gives only two image URLs for a three-image row, and has no url or source.
        // Binding must still succeed and show the title.
        NewsItem item = new NewsItem("1014", new BaiduFeedBean(new JSONObject()
                .put("type", 2).put("title", "Two covers").put("images", new org.json.JSONArray().put("a.png").put("b.png"))));
        RecyclerView.ViewHolder holder = item.createViewHolder(activity);
        item.bindViewHolder(activity, holder);
        assertEquals("Two covers", ((NewsHolderTripleImage) holder).title.getText().toString());
    }
}
