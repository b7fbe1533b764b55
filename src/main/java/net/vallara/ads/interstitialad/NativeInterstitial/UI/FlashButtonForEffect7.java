package net.vallara.ads.interstitialad.NativeInterstitial.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The call-to-action button of the effect-7 interstitial: a light band sweeps across it while
 * its animation runs (o once started, o0 repeats after the first run).
 */
public class FlashButtonForEffect7 extends AppCompatButton {
    public boolean o;
    public int o0 = 2;
    /** Where the band is, 0 to 1 across the button; negative while no sweep runs. */
    float sweep = -1f;
    private final Paint paint = new Paint();

    public FlashButtonForEffect7(Context context) {
        super(context);
    }

    public FlashButtonForEffect7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweep >= 0f) {
            paint.setColor(0x66FFFFFF);
            float x = sweep * getWidth();
            canvas.drawRect(x - getHeight() / 2f, 0, x + getHeight() / 2f, getHeight(), paint);
        }
    }
}
