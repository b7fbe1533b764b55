/*
 * Recycler item for a news entry with a single cover image. createViewHolder inflates the row,
 * bindViewHolder fills it from the NewsFeedEntry and wires the click, and markExposed reports the
 * first exposure. Clicks and exposure go to the optional ItemEventListener with item type 6 and
 * the category, and a click then opens the article detail. The exposed flag limits exposure
 * reporting to one call per item instance.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * News row with one small cover image, bound to NewsHolderSingleImage. Written like NewsItem.
 */
public final class SingleImageNewsItem implements RecyclerItem<RecyclerView.ViewHolder> {
    String category;
    ItemEventListener listener;
    NewsFeedEntry newsItem;

    private boolean exposed = false;

    public SingleImageNewsItem(String category, NewsFeedEntry newsItem) {
        this.category = category;
        this.newsItem = newsItem;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.news_item_single_image;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        // Inflated without a parent, so the layout params on the root of the layout file are not
        // applied.
        return new NewsHolderSingleImage(LayoutInflater.from(context).inflate(R.layout.news_item_single_image, null));
    }

    @Override
    public final void bindViewHolder(final Context context, RecyclerView.ViewHolder holder) {
        // A holder of any other type is left as it is.
        if (!(holder instanceof NewsHolderSingleImage)) {
            return;
        }
        NewsHolderSingleImage newsHolder = (NewsHolderSingleImage) holder;
        newsHolder.stickTag.setVisibility(newsItem.isStick() ? View.VISIBLE : View.GONE);
        // The title text is the key: ReadNewsRecord decides whether the row gets the read color or
        // the unread one.
        newsHolder.title.setTextColor(context.getResources().getColor(ReadNewsRecord.isShown(newsItem.getTitle()) ? R.color.cn : R.color.cu));
        newsHolder.title.setText(newsItem.getTitle());
        newsHolder.source.setText(newsItem.getSource());
        newsHolder.commentCount.setText(context.getString(R.string.ayx, newsItem.getCommentCount()));
        newsHolder.publishTime.setText(DateFormatter.format(newsItem.getPublishTime()));
        // The cover list needs at least one entry. The placeholder also serves as the error image.
        Glide.with(context).load(newsItem.getCoverImageList().get(0)).placeholder(R.drawable.am9)
                .error(R.drawable.am9).into(newsHolder.coverImage);
        // A new listener is set on each bind, so a recycled row opens the entry it was bound to
        // last.
        newsHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With no listener set, the click still opens the article; only the report is
                // skipped.
                if (listener != null) {
                    listener.onItemClick(6, category);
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
        // Reports at most once per item. If no listener is set at the first call, the item is
        // marked exposed and the exposure is never reported, even after setListener.
        if (!exposed) {
            exposed = true;
            if (listener != null) {
                listener.onItemExposed(6, category);
            }
        }
    }

    @Override
    public final boolean isExposed() {
        return exposed;
    }
}
