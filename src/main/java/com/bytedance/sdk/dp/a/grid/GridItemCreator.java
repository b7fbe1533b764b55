/*
 * Builds and fills two-column grid cells for feed items. getLayout inflates a cell sized from the
 * RecyclerView's width. bindData fills the cover, description, author, like label and avatar, then
 * attaches click listeners that report through the shared callback field. setRecyclerView must be
 * called before getLayout, because inflation and sizing both use that view.
 */
package com.bytedance.sdk.dp.a.grid;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemBinder;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemHolder;
import com.bytedance.sdk.dp.utils.DisplayUtils;
import com.bytedance.sdk.dp.utils.NumberFormatUtil;
import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.model.FeedItem;

class GridItemCreator implements RecyclerItemBinder {

    GridAdapter.GridItemCallback callback;
    private RecyclerView recyclerView;

    /**
     * Height is the cell width times a fixed ratio, truncated to an int. For example, if widthFor
     * gives 537, then 537 * 1.6149733 is about 867.24, and the result is 867.
     */
    public static int heightFor(int panelWidth) {
        return (int) (widthFor(panelWidth) * 1.6149733f);
    }

    public static int widthFor(int panelWidth) {
        // Half the panel width by integer division, minus 1dp in pixels. If dp2px(1.0f) is 3, a
        // width of 1081 gives 540 - 3 = 537.
        return panelWidth / 2 - DisplayUtils.dp2px(1.0f);
    }

    @Override
    public Object getLayout() {
        LayoutInflater inflater = LayoutInflater.from(AppContextHolder.getContext());
        View itemView = inflater.inflate(R.layout.ttdp_item_grid_video, recyclerView, false);

        // The params come from inflating against recyclerView as the parent. When the RecyclerView
        // has not been laid out yet (width 0), the sizes from the XML are kept.
        ViewGroup.LayoutParams p = itemView.getLayoutParams();
        if (p != null) {
            int rvWidth = recyclerView.getWidth();
            if (rvWidth > 0) {
                p.width = widthFor(rvWidth);
                p.height = heightFor(rvWidth);
            }
            itemView.setLayoutParams(p);
        }

        return itemView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setCallback(GridAdapter.GridItemCallback callback) {
        this.callback = callback;
    }

    /**
     * A null holder or item leaves the cell untouched. The item is cast to FeedItem, which relies
     * on isMatch having selected this binder.
     */
    @Override
    public void bindData(RecyclerItemHolder holder, Object item, int position) {
        if (holder != null && item != null) {
            FeedItem feed = (FeedItem) item;
            String coverUrl = null;
            // When the video info gives no cover URL, the first comment's getAuthor() value is
            // used instead, if there are comments. Otherwise null goes to setImageUrl.
            if (feed.getVideoInfo() != null) {
                coverUrl = feed.getVideoInfo().getCoverUrl();
            }
            if (coverUrl == null && (feed.getComments() != null && !feed.getComments().isEmpty())) {
                coverUrl = feed.getComments().get(0).getAuthor();
            }
            String author = "";
            // feed.getDetail() is dereferenced without a check. A positive index from
            // getTruncateIndex(author, 12) cuts the name there and appends "...". Zero or a
            // negative index keeps the full name.
            if (!TextUtils.isEmpty(feed.getDetail().getName())) {
                author = feed.getDetail().getName();
                int authorLen = NumberFormatUtil.getTruncateIndex(author, 12);
                if (authorLen > 0) {
                    author = author.substring(0, authorLen) + "...";
                }
            }

            holder.setVisible(R.id.ttdp_grid_item_cover, true);
            holder.setImageUrl(R.id.ttdp_grid_item_cover, coverUrl);
            holder.setText(R.id.ttdp_grid_item_desc, feed.getAuthor());
            holder.setText(R.id.ttdp_grid_item_author, author);
            holder.setText(R.id.ttdp_grid_item_like, NumberFormatUtil.formatCount(feed.getViewCount(), 2) + "赞");
            holder.setImageUrl(R.id.ttdp_grid_item_avatar, feed.getDetail().getAvatarUrl());

            DisplayUtils.setViewMargin(holder.getView(R.id.ttdp_grid_item_close), DisplayUtils.dp2px(20.0f));
            DisplayUtils.setViewMargin(holder.getView(R.id.ttdp_grid_item_avatar), 10);

            // New listeners are created on each bind, so a recycled holder reports the item and
            // position of its latest binding, not earlier ones.
            holder.setOnClickListener(R.id.ttdp_grid_item_close, new GridCloseListener(this, holder, position));

            holder.setOnClickListener(R.id.ttdp_grid_item_avatar, new GridAvatarClickListener(this, feed, position));
            holder.setOnClickListener(R.id.ttdp_grid_item_author, new GridAuthorClickListener(this, feed, position));
        }

    }

    /**
     * Accepts any FeedItem, whatever its position.
     */
    @Override
    public boolean isMatch(Object item, int position) {
        return item instanceof FeedItem;
    }
}
