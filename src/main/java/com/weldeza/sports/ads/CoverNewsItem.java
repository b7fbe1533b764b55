/*
 * A news row built around one entry that reports to an ItemEventListener. bindViewHolder fills the
 * cover holder with the title, source, comment count, publish time and first cover image. A tap
 * reports the view type and category, then opens the article. The constructor fixes the layout,
 * the play-icon flag and the view type, and exposure is reported at most once per item.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * News row with one big cover image, bound to NewsHolderWithCover: the large-image and video rows.
 * Written like NewsItem.
 */
abstract class CoverNewsItem implements RecyclerItem<RecyclerView.ViewHolder> {
    String category;
    ItemEventListener listener;
    NewsFeedEntry newsItem;

    private boolean exposed = false;
    private final int layoutId;
    private final boolean playIcon;
    private final int viewType;

    CoverNewsItem(String category, NewsFeedEntry newsItem, int layoutId, boolean playIcon, int viewType) {
        this.category = category;
        this.newsItem = newsItem;
        this.layoutId = layoutId;
        this.playIcon = playIcon;
        this.viewType = viewType;
    }

    @Override
    public final int getLayoutId() {
        return layoutId;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        // Inflated with a null parent, so no parent layout params are applied to the root view.
        return new NewsHolderWithCover(LayoutInflater.from(context).inflate(layoutId, null));
    }

    @Override
    public final void bindViewHolder(final Context context, RecyclerView.ViewHolder holder) {
        // A holder of any other type is skipped without binding.
        if (!(holder instanceof NewsHolderWithCover)) {
            return;
        }
        NewsHolderWithCover newsHolder = (NewsHolderWithCover) holder;
        newsHolder.stickTag.setVisibility(newsItem.isStick() ? View.VISIBLE : View.GONE);
        // Read state is looked up by title, so two entries with the same title share the same read
        // colour.
        newsHolder.title.setTextColor(context.getResources().getColor(ReadNewsRecord.isShown(newsItem.getTitle()) ? R.color.cn : R.color.cu));
        newsHolder.title.setText(newsItem.getTitle());
        newsHolder.source.setText(newsItem.getSource());
        newsHolder.commentCount.setText(context.getString(R.string.ayx, newsItem.getCommentCount()));
        newsHolder.publishTime.setText(DateFormatter.format(newsItem.getPublishTime()));
        // The cover list needs at least one entry. The placeholder also serves as the error image.
        Glide.with(context).load(newsItem.getCoverImageList().get(0)).placeholder(R.drawable.am9)
                .error(R.drawable.am9).into(newsHolder.coverImage);
        newsHolder.coverIcon.setVisibility(playIcon ? View.VISIBLE : View.GONE);
        // The listener is read when the tap happens, so a listener set after binding still gets
        // clicks. The article opens even when no listener is set.
        newsHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(viewType, category);
                }
                NewsNavigator.openNewsDetail(context, newsItem.getArticleUrl(), newsItem.getTitle());
            }
        });
    }

    @Override
    public final void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void release() {

    }

    @Override
    public final void markExposed() {
        // The flag is set before the listener check, so an exposure that happens while no listener
        // is set is never reported later.
        if (!exposed) {
            exposed = true;
            if (listener != null) {
                listener.onItemExposed(viewType, category);
            }
        }
    }

    @Override
    public final boolean isExposed() {
        return exposed;
    }
}
