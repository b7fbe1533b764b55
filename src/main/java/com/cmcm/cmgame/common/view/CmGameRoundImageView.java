/*
 * Clips the image to a rounded rectangle through the view outline. The image and its background
 * are both cut at the corners.
 */
package com.cmcm.cmgame.common.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/** An image with rounded corners. */
public class CmGameRoundImageView extends ImageView {
    public CmGameRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is computed once, at construction; 8 dp becomes 24 px at density 3.
        final float radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
