package com.bridazo.test.main.goldcoin;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.CoinTaskItem;
import com.weldeza.sports.ads.StatusBarUtils;
import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Coin history page whose list entries are built in onCreate.
 */
public final class GoldCoinDetailActivity extends HSAppCompatActivity {
    private HashMap viewCache;
    private final ArrayList<CoinTaskItem> items = new ArrayList<>();

    /**
     * Caches each view by id for the activity's lifetime. A null lookup is stored but retried on
     * the next call.
     */
    private View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        //noinspection Unchecked
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gold_coin_detail);
        StatusBarUtils.setTransparentStatusBar((Activity) this);
        StatusBarUtils.setTranslucentStatusBarView((Activity) this);
        LinearLayout rootLayout = (LinearLayout) findCachedView(R.id.rootLayout);
        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.rootLayout);
        int paddingLeft = linearLayout.getPaddingLeft();
        LinearLayout linearLayout2 = (LinearLayout) findCachedView(R.id.rootLayout);
        // The status bar height is added to the current top padding, so this must run only once
        // per layout.
        int paddingTop = linearLayout2.getPaddingTop() + StatusBarUtils.getStatusBarHeight(this);
        LinearLayout linearLayout3 = (LinearLayout) findCachedView(R.id.rootLayout);
        int paddingRight = linearLayout3.getPaddingRight();
        LinearLayout linearLayout4 = (LinearLayout) findCachedView(R.id.rootLayout);
        rootLayout.setPadding(paddingLeft, paddingTop, paddingRight, linearLayout4.getPaddingBottom());
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The withdrawal carries a negative amount (-11650), and the earnings carry positive ones
        // (12000, 88, 2000).
        CoinTaskItem withdraw = new CoinTaskItem(this, getString(R.string.withdraw_we_chat), "11-05  19:59", -11650);
        // Entries appear in insertion order, not sorted by their time strings: 11-05, 11-06,
        // 11-05, 11-08.
        this.items.add(withdraw);
        CoinTaskItem invite = new CoinTaskItem(this, getString(R.string.invite_friends), "11-06  17:59", 12000);
        this.items.add(invite);
        CoinTaskItem ex = new CoinTaskItem(this, getString(R.string.text_step_exchange), "11-05  16:59", 88);
        this.items.add(ex);
        CoinTaskItem newUser = new CoinTaskItem(this, getString(R.string.task_new_user_welfare_title), "11-08  19:59", 2000);
        this.items.add(newUser);
        // The list is filled before the adapter is created and set, so no change notification is
        // needed.
        FlexibleAdapter adapter = new FlexibleAdapter(this.items);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.recyclerView);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // A null item or any other id goes to the superclass; only the matching id closes the
        // page.
        if (menuItem == null || menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
