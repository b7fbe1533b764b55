package com.bridazo.test.module.dailynews.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-down refresh around the news list. A pull reports a downward refresh to the listener, which
 * calls finishRefresh when the load ends.
 */
public class RefreshView extends SwipeRefreshLayout {

    public interface RefreshListener {
        void onRefresh(boolean down);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshViewListener(final RefreshListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(true);
            }
        });
    }

    public void finishRefresh() {
        setRefreshing(false);
    }
}
