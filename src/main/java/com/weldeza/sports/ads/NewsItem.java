/*
 * Binds one news entry into a three-image row. Each bind shows or hides the stick tag and colours
 * the title by whether ReadNewsRecord reports it as shown. It then fills the source, comment count
 * and formatted time, loads up to three covers with Glide and sets a click handler. Clicks and the
 * first exposure reach the listener with type 7 and the category.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public final class NewsItem implements RecyclerItem<RecyclerView.ViewHolder> {

    /**
     * Never assigned in this class. When other code sets it, a click skips both the listener and
     * the detail screen.
     */
    ItemMarker marker;
    String category;
    ItemEventListener listener;
    NewsFeedEntry newsItem;

    /**
     * Turns true on the first markExposed, so the log line and onItemExposed fire at most once.
     */
    private boolean exposed = false;

    public NewsItem(String category, NewsFeedEntry newsItem) {
        this.category = category;
        this.newsItem = newsItem;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.xe;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new NewsHolderTripleImage(LayoutInflater.from(context).inflate(R.layout.xe, null));
    }

    @Override
    public final void bindViewHolder(final Context context, RecyclerView.ViewHolder holder) {
        TextView textView;

        // Holders of other types are left unbound.
        if (!(holder instanceof NewsHolderTripleImage)) {
            return;
        }

        NewsHolderTripleImage newsHolder = (NewsHolderTripleImage) holder;
        // Visibility is set in both branches because a recycled holder keeps whatever the previous
        // entry left.
        if (newsItem.isStick()) {
            newsHolder.stickTag.setVisibility(View.VISIBLE);
        } else {
            newsHolder.stickTag.setVisibility(View.GONE);
        }
        // Read titles get colour cn and others get cu. Both branches set a colour, since a
        // recycled holder keeps the previous row's colour.
        if (ReadNewsRecord.isShown(newsItem.getTitle())) {
            textView = newsHolder.title;
            textView.setTextColor(context.getResources().getColor(R.color.cn));
        } else {
            textView = newsHolder.title;
            textView.setTextColor(context.getResources().getColor(R.color.cu));
        }
        newsHolder.title.setText(newsItem.getTitle());
        newsHolder.source.setText(newsItem.getSource());
        // String ayx is formatted with the comment count as its argument.
        newsHolder.commentCount.setText(context.getString(R.string.ayx, newsItem.getCommentCount()));
        newsHolder.publishTime.setText(DateFormatter.format(newsItem.getPublishTime()));
        // A missing cover entry loads null, so that slot shows the error image. The placeholder
        // also serves as the error image.
        Glide.with(context).load(newsItem.getCoverImageList().size() > 0 ? newsItem.getCoverImageList().get(0) : null).placeholder(R.drawable.am9)
                .error(R.drawable.am9).into(newsHolder.coverImage1);
        // Each slot checks the list size first. With two covers, slots 1 and 2 load entries 0 and
        // 1, and slot 3 gets null.
        Glide.with(context).load(newsItem.getCoverImageList().size() > 1 ? newsItem.getCoverImageList().get(1) : null).placeholder(R.drawable.am9)
                .error(R.drawable.am9).into(newsHolder.coverImage2);
        Glide.with(context).load(newsItem.getCoverImageList().size() > 2 ? newsItem.getCoverImageList().get(2) : null).placeholder(R.drawable.am9)
                .error(R.drawable.am9).into(newsHolder.coverImage3);
        ((NewsHolderTripleImage) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (marker != null) {
                    newsItem.getArticleUrl();
                } else {
                    // The listener hears of the click before the detail screen opens with the
                    // article URL and title.
                    if (listener != null) {
                        listener.onItemClick(7, category);
                    }
                    NewsNavigator.openNewsDetail(context, newsItem.getArticleUrl(), newsItem.getTitle());
                }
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
        if (!exposed) {
            exposed = true;
            Logger.d("Daily news viewed ", "category = " + category + "  item is " + getClass().getSimpleName());
            // The listener is copied to a local, so the same reference is checked and then called.
            ItemEventListener itemEventListener = listener;
            if (itemEventListener != null) {
                itemEventListener.onItemExposed(7, category);
            }
        }
    }

    @Override
    public final boolean isExposed() {
        return exposed;
    }
}
