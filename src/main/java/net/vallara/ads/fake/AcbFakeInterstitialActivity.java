package net.vallara.ads.fake;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.view.View;

/**
 * The full-screen test ad shown on test devices: the test image, a tap counts as a click, and
 * leaving closes it. The ad to show is handed over through setPendingAd(ShownAd) before the start.
 */
public class AcbFakeInterstitialActivity extends Activity {
    /**
     * The shown ad, told when it is shown, clicked and closed.
     */
    public interface ShownAd {
        void onShown();

        void onClicked();

        void onClosed();
    }

    private static ShownAd pending;
    private ShownAd ad;

    public static void setPendingAd(ShownAd ad) {
        pending = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pending;
        pending = null;
        if (ad == null) {
            finish();
            return;
        }
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(net.vallara.ads.R.drawable.goldeneye_test_ad_image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.onClicked();
            }
        });
        FrameLayout root = new FrameLayout(this);
        root.addView(image, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);
        ad.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.onClosed();
            ad = null;
        }
    }
}
