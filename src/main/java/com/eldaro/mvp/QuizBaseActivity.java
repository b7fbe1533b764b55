/*
 * Base activity that caches view lookups by id. Whenever a layout is set, it makes the status bar
 * see-through, except on devices whose brand BrandUtils matches SMARTISAN.
 */
package com.eldaro.mvp;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tormerio.app.framework.activity.HSAppCompatActivity;
import com.weldeza.sports.ads.BrandUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public class QuizBaseActivity extends HSAppCompatActivity {
    private HashMap viewCache;

    /**
     * A null result from findViewById is cached too, but a null entry reads as a miss, so an
     * absent id is looked up again on each call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public void setContentView(int i) {
        super.setContentView(i);
        // This runs after the layout is set. On API 21 and up the bar becomes transparent and the
        // layout extends under it; on KitKat only the translucent flag is used.
        if (!BrandUtils.isBrand(Build.BRAND, "SMARTISAN")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                Intrinsics.checkNotNullExpressionValue(window, "window");
                window.setStatusBarColor(0);
                Window window2 = getWindow();
                Intrinsics.checkNotNullExpressionValue(window2, "window");
                View decorView = window2.getDecorView();
                Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
                // LAYOUT_STABLE | LAYOUT_FULLSCREEN
                decorView.setSystemUiVisibility(1280);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // FLAG_TRANSLUCENT_STATUS
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }
}
