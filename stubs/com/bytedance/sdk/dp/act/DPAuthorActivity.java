/* Short-video SDK class the first commit names but does not hold: the author's page, a feed of the author's videos; tapping the author there closes it. */
package com.bytedance.sdk.dp.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.api.request.ReplyRequest;
import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.model.CommentListHolder;
import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.model.FeedItem;

public class DPAuthorActivity extends FragmentActivity {
    public static void start(FeedItem item, String authorId, String adCodeId) {
        DPDrawPlayActivity.pendingAdCodeId = adCodeId;
        AppContextHolder.getContext().startActivity(new Intent(AppContextHolder.getContext(), DPAuthorActivity.class)
                .putExtra("author_id", authorId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReplyRequest.fetchAuthorVideos(getIntent().getStringExtra("author_id"), new ApiCallback<CommentListHolder>() {
            @Override
            public void onSuccess(CommentListHolder data) {
                if (!isFinishing()) {
                    DPDrawPlayActivity.showFeed(DPAuthorActivity.this, 2, data.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(DPAuthorActivity.this, R.string.ttdp_str_author_page_error, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
