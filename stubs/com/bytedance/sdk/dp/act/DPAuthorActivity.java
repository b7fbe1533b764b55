/* Short-video SDK class the first commit names but does not hold: the author's page, showing the author's video; tapping the author there closes it. */
package com.bytedance.sdk.dp.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.model.FeedItem;

public class DPAuthorActivity extends FragmentActivity {
    public static void start(FeedItem item, String authorId, String adCodeId) {
        DPDrawPlayActivity.pendingItem = item;
        DPDrawPlayActivity.pendingAdCodeId = adCodeId;
        AppContextHolder.getContext().startActivity(new Intent(AppContextHolder.getContext(), DPAuthorActivity.class)
                .putExtra("author_id", authorId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DPDrawPlayActivity.showFeed(this, 2, DPWidgetDrawParams.obtain().adCodeId(DPDrawPlayActivity.pendingAdCodeId));
    }
}
