/* Short-video SDK class the first commit names but does not hold: the burst of hearts over the page when an already liked video is tapped again quickly. */
package com.bytedance.sdk.dp.core.view.digg;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MultiDiggView extends FrameLayout {
    public MultiDiggView(Context context) {
        super(context);
    }

    /** A repeated tap on a liked video shows a heart and keeps the like; otherwise the tap is not taken. */
    public boolean handleDigg(View view, boolean liked, MotionEvent event) {
        if (!liked) {
            return false;
        }
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextColor(Color.RED);
        heart.setTextSize(36);
        heart.setGravity(Gravity.CENTER);
        ViewGroup parent = view.getRootView() instanceof ViewGroup ? (ViewGroup) view.getRootView() : this;
        parent.addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        heart.animate().alpha(0f).translationY(-200f).setDuration(600).withEndAction(() -> parent.removeView(heart)).start();
        return true;
    }
}
