/*
 * Handles actions from draw adapter items. An item action opens a comment panel for that item
 * inside the fragment's comment frame. An ad update copies the new ad data onto the feed item that
 * carries an ad of the same name.
 */
package com.bytedance.sdk.dp.draw;

import android.view.View;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.model.AdExtra;
import com.bytedance.sdk.dp.model.FeedItem;

class CommentListener implements DrawAdapter.DrawItemListener {
    final DrawFragment fragment;

    CommentListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, FeedItem item) {
        // The item's play count, summary and creation time are the panel's constructor arguments,
        // and setPosition receives the fragment's page type.
        CommentFragment commentFragment = CommentFragment.newInstance(item.getPlayCount()
                , item.getSummary(), item.getCreateTime());
        commentFragment.setItem(item).setPosition(fragment.pageType);
        // replace swaps out any comment panel already in the frame, so repeated actions leave one
        // panel. Committing with state loss allowed avoids an exception after the state was saved,
        // but the transaction is not kept if that state is restored.
        fragment.getChildFragmentManager()
                .beginTransaction().replace(R.id.ttdp_draw_comment_frame,
                commentFragment, "dp_draw_comment_tag").commitAllowingStateLoss();
    }

    @Override
    public void onItemUpdate(AdExtra ad) {
        // Stores the updated ad on the first item whose current ad name matches. Items with no ad
        // data are skipped, and any other failure is swallowed.
        try {
            if (ad != null && fragment.adapter != null) {
                int count = fragment.adapter.getCount();
                for (int i = 0; i < count; i++) {
                    Object obj = fragment.adapter.getItemAt(i);
                    if (obj instanceof FeedItem) {
                        FeedItem todayVideo = (FeedItem) obj;
                        AdExtra exist = todayVideo.getAdExtra();
                        if (exist != null && ad.getName().equals(exist.getName())) {
                            todayVideo.setAdExtra(ad);
                            break;
                        }
                    }
                }
            }
        } catch (Throwable ignore) {}
    }
}
