package net.vallara.ads.expressad.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The call-to-action text of an express ad, which can flash to draw the eye.
 */
public class FlashBubbleTextView extends TextView {
    public FlashBubbleTextView(Context context) {
        super(context);
    }

    public FlashBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
