/*
 * Relative layout that inflates a coin and cash widget layout and works through its coins text
 * view: setText writes the displayed amount and getCash parses it back as a number. The coins
 * lookup in setText is cached per id.
 */
package com.bridazo.test.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.R;
import com.bridazo.test.main.MainActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class CoinCashWidgetView extends RelativeLayout {
    private HashMap viewCache;
    private MainActivity activity;

    public CoinCashWidgetView(Context context) {
        // Mask 6 makes attrs null and defStyle 0; the two-argument constructor passes 4 and keeps
        // attrs.
        this(context, null, 0, 6, null);
    }

    public CoinCashWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public CoinCashWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_coin_cash_widget_view, this);
    }

    // Default-argument bridge: bit 2 drops attrs, bit 4 drops defStyle.
    public CoinCashWidgetView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public final MainActivity getActivity() {
        return this.activity;
    }

    /** The amount shown, read back from the text set below ("¥3.50" gives 3.5); 0 without a number. */
    public final float getCash() {
        // Looks the view up directly instead of through the cache that setText fills, so it works
        // before setText has ever run.
        String text = ((TextView) findViewById(R.id.coins)).getText().toString().replace("¥", "");
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }


    /**
     * Caches the coins view under its id in a map made on first use, then writes the text exactly
     * as given, with no formatting added.
     */
    public final void setText(String str) {
        Intrinsics.checkParameterIsNotNull(str, "text");
        int coinsId = R.id.coins;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(coinsId));
        if (view == null) {
            view = findViewById(coinsId);
            this.viewCache.put(Integer.valueOf(coinsId), view);
        }
        TextView textView = (TextView) view;
        Intrinsics.checkExpressionValueIsNotNull(textView, "coins");
        textView.setText(str);
    }
}
