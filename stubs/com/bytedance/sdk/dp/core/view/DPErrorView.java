/* Short-video SDK class the first commit names but does not hold: the error page with its tip and a retry button. */
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;

public class DPErrorView extends FrameLayout {
    private final TextView tipView;
    private final TextView retryView;

    public DPErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        tipView = new TextView(context);
        tipView.setText(R.string.ttdp_str_video_error);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(16);
        retryView = new TextView(context);
        retryView.setText(R.string.ttdp_str_retry);
        retryView.setTextColor(Color.WHITE);
        retryView.setTextSize(16);
        retryView.setBackgroundColor(0xFFE53935);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        retryView.setPadding(pad * 2, pad, pad * 2, pad);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = pad;
        box.addView(tipView);
        box.addView(retryView, buttonParams);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public void setRetryListener(OnClickListener listener) {
        retryView.setOnClickListener(listener);
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }

    public void setTipColor(int color) {
        tipView.setTextColor(color);
    }

    public void setBtnTvColor(int color) {
        retryView.setTextColor(color);
    }

    public void setBtnBackground(int drawableRes) {
        retryView.setBackgroundResource(drawableRes);
    }
}
