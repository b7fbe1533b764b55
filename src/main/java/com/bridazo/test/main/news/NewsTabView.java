package com.bridazo.test.main.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.R;

/**
 * Custom tab view holding a title and an indicator. The XML constructors pass an empty title.
 * setSelectedStyle applies the selected look, and NewsFragment sets the unselected look directly
 * on these fields.
 */
public class NewsTabView extends RelativeLayout {

    TextView titleView;
    View indicatorView;

    public NewsTabView(Context context, CharSequence title) {
        super(context);
        init(context, title);
    }

    public NewsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, "");
    }

    public NewsTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, "");
    }

    private void init(Context ctx, CharSequence title) {
        // The layout is inflated into this view, so the findViewById calls below find its
        // children.
        View.inflate(ctx, R.layout.item_main_news_tab, this);
        indicatorView = findViewById(R.id.indicator_view);
        titleView = (TextView) findViewById(R.id.tab_title_view);
        titleView.setText(title);
    }

    /**
     * Uses news_tab_selected_text_color and shows the indicator. NewsFragment calls this for the
     * first tab and for each selected tab.
     */
    public final void setSelectedStyle() {
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.news_tab_selected_text_color));
        indicatorView.setVisibility(View.VISIBLE);
    }
}
