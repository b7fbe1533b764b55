package net.vallara.ads.interstitialad.NativeInterstitial.UI;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The call-to-action button of a native interstitial that flashes: ooo fades it out and in once,
 * then posts itself on oo again o0 milliseconds later, o times in all (a negative o never stops).
 */
public class FlashButton extends AppCompatButton {
    public int o = -1;
    public long o0 = 1000L;
    public final Handler oo = new Handler(Looper.getMainLooper());
    public final Runnable ooo = new Runnable() {
        @Override
        public void run() {
            if (o == 0 || !isAttachedToWindow()) {
                return;
            }
            if (o > 0) {
                o--;
            }
            animate().alpha(0.4f).setDuration(200L).withEndAction(new Runnable() {
                @Override
                public void run() {
                    animate().alpha(1f).setDuration(200L);
                }
            });
            oo.postDelayed(this, o0);
        }
    };

    public FlashButton(Context context) {
        super(context);
    }

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        oo.removeCallbacks(ooo);
        super.onDetachedFromWindow();
    }
}
