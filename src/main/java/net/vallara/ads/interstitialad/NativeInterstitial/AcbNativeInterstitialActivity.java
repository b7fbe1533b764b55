package net.vallara.ads.interstitialad.NativeInterstitial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeza.sports.ads.NativeInterstitialAd;

import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a native ad full screen as an interstitial: title, image and body. The whole page is the
 * click area; closing the page closes the ad.
 */
public class AcbNativeInterstitialActivity extends Activity {
    private static NativeInterstitialAd pending;
    private NativeInterstitialAd ad;

    public static void o(NativeInterstitialAd ad) {
        pending = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pending;
        pending = null;
        if (ad == null || ad.nativeAd == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(ad.nativeAd.getTitle());
        AcbNativeAdPrimaryView image = new AcbNativeAdPrimaryView(this);
        image.o(this, ad.nativeAd.getPrimaryText());
        TextView body = new TextView(this);
        body.setText(ad.nativeAd.getBody());
        root.addView(title);
        root.addView(image, new LinearLayout.LayoutParams(-1, 0, 1f));
        root.addView(body);
        setContentView(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.handleClick();
            }
        });
        ad.display();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.handleClose();
            ad = null;
        }
    }
}
