/*
 * count and current are plain fields set from outside, and onDraw paints only from them.
 */
package com.cmcm.cmgame.common.promotebanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** The banner's dots: count dots, the current one filled. */
public class ViewPagerIndicator extends View {
    public int count;
    public boolean o0;
    int current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 1) {
            return;
        }
        // A dot's diameter is half the view height, and the centres sit three radii apart. With
        // height 12 px, radius is 3 and the centres are 9 apart; 3 dots on 100 px start at (100 -
        // 18) / 2 = 41.
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        float start = (getWidth() - (count - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
