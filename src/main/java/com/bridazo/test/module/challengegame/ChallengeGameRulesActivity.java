/*
 * Shows the challenge rules under a toolbar whose up arrow closes the screen. The status bar is
 * tinted to the primary green colour. The rule text is filled with two coin counts read through
 * DefaultConfig.
 */
package com.bridazo.test.module.challengegame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.DefaultConfig;
import com.weldeza.sports.ads.StatusBarUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ChallengeGameRulesActivity extends HSAppCompatActivity {
    private HashMap viewCache;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_game_rules);
        // Registering the toolbar first is what lets getSupportActionBar() below return a bar
        // backed by it; until then the bar it returns can be null.
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbar));
        StatusBarUtils.setStatusBarColor((Activity) this, ContextCompat.getColor((Context) this, R.color.primary_green_2));
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        TextView rules1 = (TextView) _$_findCachedViewById(R.id.rules1);
        // The Kotlin runtime check throws at once if rules1 is missing from the layout, instead of
        // failing later on setText.
        Intrinsics.checkExpressionValueIsNotNull(rules1, "rules1");
        // The two format arguments are read in order, first from the
        // Application/Modules/Challenge3000/CoinNum path and then from the Challenge10000 path,
        // with 50 and 100 passed along with each lookup.
        rules1.setText((CharSequence) getString(R.string.challenge_game_rule_des_2, DefaultConfig.getIntWithDefault(50, new String[]{"Application", "Modules", "Challenge3000", "CoinNum"}),
                DefaultConfig.getIntWithDefault(100, new String[]{"Application", "Modules", "Challenge10000", "CoinNum"})));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // A null item skips straight to the superclass. The home id is the up arrow enabled in
        // onCreate, and handling it returns true so nothing else processes the click.
        if (item != null) {
            if (item.getItemId() == android.R.id.home) {
                this.finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    // Caches view lookups by id.
    private View _$_findCachedViewById(int id) {
        // Same lazy id-to-view cache as the result screen: the map is made on first use, and a
        // stored null is looked up again.
        if (viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
