/*
 * Shows the history screen for one of two step-challenge variants and fills it from an
 * asynchronous history load. onCreate picks the 3000 or 10000 variant from an intent extra, sets
 * the title and the recorded-steps figure, then seeds the shared items list with an info row and a
 * title row. The loadHistory callback writes the totals, adds history rows or swaps in an empty
 * placeholder, and only then builds the adapter and configures the RecyclerView. The progress bar
 * shown before the load is dismissed at the end of that callback.
 */
package com.bridazo.test.module.challengegame.history;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.bridazo.test.module.challengegame.agency.bean.HistoryBean;
import com.weldeza.sports.ads.ChallengeHistoryManager;
import com.weldeza.sports.ads.ChallengeStepRecorder;
import com.weldeza.sports.ads.ChallengeEmptyItem;
import com.weldeza.sports.ads.ChallengeTitleItem;
import com.weldeza.sports.ads.ChallengeHistoryItem;
import com.weldeza.sports.ads.ChallengeInfoItem;
import com.weldeza.sports.ads.StatusBarUtils;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ChallengeGameHistoryActivity extends HSAppCompatActivity {

    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Per-activity cache from view id to View; it is created on first lookup, so it is still null
     * until _$_findCachedViewById runs.
     */
    private HashMap _$_findViewCache;

    /**
     * Rows in display order, shared between onCreate and the load callback; index 0 is the info
     * row and index 1 the title row, which the empty-history branch relies on when it removes
     * index 1.
     */
    private final ArrayList<AbstractFlexibleItem<?>> items = new ArrayList<>();
    private FlexibleAdapter<AbstractFlexibleItem<?>> adapter;
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(byte b) {
            this();
        }
    }

    /**
     * Each id is looked up with findViewById once and then served from the cache; a null result is
     * stored but reads back as null, so an id that is not found is searched for again on every
     * call.
     */
    public final View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_challenge_game_history);

        // The toolbar has to be installed before getSupportActionBar below can return it and
        // enable the up arrow.
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbar));

        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.primary_green_2));

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        int type;
        int maxCount;
        // TextUtils.equals accepts null, so a missing extra falls to the else branch; only
        // "EXTRA_KEY_3000_GAME" selects type 1 with 3000 steps, and anything else gives type 2
        // with 10000.
        if (TextUtils.equals("EXTRA_KEY_3000_GAME", getIntent().getStringExtra("EXTRA_KEY_GAME_TYPE"))) {
            Toolbar toolbar = (Toolbar) _$_findCachedViewById(R.id.toolbar);
            if (toolbar != null) {
                setTitle(getString(R.string.challenge_game_title_3000));
            }
            type = 1;
            maxCount = 3000;
        } else {
            Toolbar toolbar = (Toolbar) _$_findCachedViewById(R.id.toolbar);
            if (toolbar != null) {
                setTitle(getString(R.string.challenge_game_title_10000));
            }
            type = 2;
            maxCount = 10000;
        }

        TextView maxStepCount = (TextView) _$_findCachedViewById(R.id.maxStepCount);
        // Shows the step count recorded for the chosen target, for example getRecordedSteps(3000)
        // on the 3000 variant.
        maxStepCount.setText(String.valueOf(ChallengeStepRecorder.getRecordedSteps(maxCount)));

        // Both header rows are added before the load starts, so they always come before any
        // history rows.
        items.add(new ChallengeInfoItem());
        items.add(new ChallengeTitleItem());

        showCircleProgressBar(ContextCompat.getColor(this, R.color.primary_green));
        ChallengeHistoryManager.getInstance().loadHistory(type, new ChallengeHistoryManager.ChallengeHistoryCallback() {
            @Override
            public final void onHistoryLoaded(HistoryBean.DataBean dataBean) {
                TextView allCoin = (TextView) _$_findCachedViewById(R.id.allCoin);
                allCoin.setText(String.valueOf(dataBean.getUser_total_reward_value()));

                TextView joinedCount = (TextView) _$_findCachedViewById(R.id.joinedCount);
                joinedCount.setText(String.valueOf(dataBean.getUser_total_joined_count()));

                List<HistoryBean.DataBean.HistoryListBean> historyList = dataBean.getHistory_list();
                // With no history the list ends as [info, empty]; with N entries it is [info,
                // title, row1 … rowN], in the order the list returns them.
                if (historyList.isEmpty()) {
                    // Replace the title item with the empty placeholder
                    items.remove(1);
                    items.add(new ChallengeEmptyItem());
                } else {
                    for (HistoryBean.DataBean.HistoryListBean historyListBean : historyList) {
                        items.add(new ChallengeHistoryItem(ChallengeGameHistoryActivity.this,
                                historyListBean.getUser_challenge_status(), historyListBean.getChallenge_date()));
                    }
                }

                // The adapter is created only after the rows are final, so the RecyclerView has no
                // adapter or layout manager until the load callback runs.
                adapter = new FlexibleAdapter(items);
                RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
                recyclerView.setAdapter(adapter);
                RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
                recyclerView2.setNestedScrollingEnabled(true);
                RecyclerView recyclerView3 = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
                recyclerView3.setLayoutManager(new LinearLayoutManager(ChallengeGameHistoryActivity.this));
                RecyclerView recyclerView4 = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
                RecyclerView.ItemAnimator itemAnimator = recyclerView4.getItemAnimator();
                if (itemAnimator != null) {
                    // A change duration of zero makes item-change updates redraw in place instead
                    // of cross-fading.
                    itemAnimator.setChangeDuration(0L);
                }

                dismissCircleProgressBar();
            }

        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow reports android.R.id.home, which closes this screen; all other
        // items go to the superclass.
        if (item != null && item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
