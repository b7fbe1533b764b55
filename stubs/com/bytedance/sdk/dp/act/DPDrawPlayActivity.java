/* Short-video SDK class the first commit names but does not hold: the full-screen draw feed opened from a grid item, starting at that item and loading more after it. */
package com.bytedance.sdk.dp.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.draw.DrawFragment;
import com.bytedance.sdk.dp.draw.FeedParamsBuilder;
import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.model.FeedItem;

import java.util.Collections;
import java.util.List;

public class DPDrawPlayActivity extends FragmentActivity {
    static FeedItem pendingItem;
    static String pendingAdCodeId;

    public static void startFromGrid(FeedItem item, String adCodeId) {
        pendingItem = item;
        pendingAdCodeId = adCodeId;
        AppContextHolder.getContext().startActivity(new Intent(AppContextHolder.getContext(), DPDrawPlayActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pendingItem == null) {
            finish();
            return;
        }
        showFeed(this, 1, Collections.singletonList(pendingItem));
    }

    /** Shows the items in a draw feed of the given page type, filling the activity. */
    static void showFeed(FragmentActivity activity, int pageType, List<FeedItem> items) {
        DPWidgetDrawParams params = DPWidgetDrawParams.obtain().adCodeId(pendingAdCodeId);
        FeedParamsBuilder page = FeedParamsBuilder.create().setType(pageType).setCategory(params.mAdCodeId);
        for (FeedItem item : items) {
            page.addItem(item);
        }
        DrawFragment fragment = new DrawFragment();
        fragment.setDrawParams(params);
        fragment.setPageData(page);
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
