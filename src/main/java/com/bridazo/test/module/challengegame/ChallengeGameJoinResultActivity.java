/*
 * Shows the screen that follows joining a challenge. The title is filled with tomorrow's date in
 * yyyy-MM-dd form. Back presses are ignored, so the action button is the only way out, and closing
 * the screen plays no exit animation.
 */
package com.bridazo.test.module.challengegame;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.StatusBarUtils;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public final class ChallengeGameJoinResultActivity extends HSAppCompatActivity {

    private HashMap viewCache;

    /**
     * Left empty, so the system back key does nothing here; the screen closes only through the
     * action button.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void finish() {
        // Passing 0, 0 right after super.finish() replaces the closing transition with no
        // animation at all.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_game_result);
        StatusBarUtils.setTransparentStatusBar(this);
        // 86400000 ms is 24 × 60 × 60 × 1000, one day, so the formatted string is the date one day
        // after now in the device locale.
        String tomorrowStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(System.currentTimeMillis() + 86400000L);
        TextView successTitleView = (TextView) _$_findCachedViewById(R.id.successTitleView);
        Intrinsics.checkExpressionValueIsNotNull(successTitleView, "successTitleView");
        successTitleView.setText((CharSequence)getString(R.string.challenge_game_join_success, tomorrowStr));
        TextView actionButton = (TextView)_$_findCachedViewById(R.id.actionButton);
        actionButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ChallengeGameJoinResultActivity.this.finish();
            }
        }));
    }

    // Caches view lookups by id.
    private View _$_findCachedViewById(int id) {
        // The map is created on first use. A null from findViewById is stored too, but it reads
        // back as a miss, so that id is looked up again on the next call.
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
