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

    public interface AnimationStateListener {
        void onAnimationEnd();
    }

    private boolean needBubble;
    private AnimationStateListener stateListener;

    public void setNeedBubble(boolean needBubble) {
        this.needBubble = needBubble;
    }

    public void setAnimationStateListener(AnimationStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * One flash: the text fades (and with the bubble also swells) and comes back, then the
     * listener hears the end.
     */
    public void playAnimation() {
        float scale = needBubble ? 1.1f : 1f;
        animate().alpha(0.4f).scaleX(scale).scaleY(scale).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onAnimationEnd();
                        }
                    }
                });
            }
        });
    }
}
