/*
 * Fetches withdrawal records from WalletAgency and shows them through a FlexibleAdapter backed by
 * the items list. The adapter and RecyclerView are wired up in onCreate, but rows arrive only in
 * the history callback. That callback appends one CoinTaskItem per record, refreshes the adapter
 * and shows the empty view when the list is still empty. A failed query shows a no-network toast
 * and leaves the list as it was. The root layout's top padding grows by the status bar height, and
 * the toolbar's up item finishes the screen.
 */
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
import android.widget.Toast;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.CoinTaskItem;
import com.weldeza.sports.ads.StatusBarUtils;
import com.weldeza.sports.ads.WalletAgency;
import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Coin history page: the user's withdrawals as the server lists them.
 */
public final class GoldCoinDetailActivity extends HSAppCompatActivity {
    private HashMap viewCache;
    /**
     * The same list object is handed to the adapter, so rows appended in the callback appear after
     * notifyDataSetChanged. Nothing here clears it.
     */
    private final ArrayList<CoinTaskItem> items = new ArrayList<>();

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
        int paddingTop = linearLayout2.getPaddingTop() + StatusBarUtils.getStatusBarHeight(this);
        LinearLayout linearLayout3 = (LinearLayout) findCachedView(R.id.rootLayout);
        int paddingRight = linearLayout3.getPaddingRight();
        LinearLayout linearLayout4 = (LinearLayout) findCachedView(R.id.rootLayout);
        // Only the top padding changes, by the status bar height, so content clears the
        // transparent status bar. The other sides keep their values.
        rootLayout.setPadding(paddingLeft, paddingTop, paddingRight, linearLayout4.getPaddingBottom());
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The user's withdrawals from the server, in the order it sends them. Each takes its cash
        // in coins at the app's rate of 10000 coins a yuan, so 0.30 shows as -3000.
        final FlexibleAdapter adapter = new FlexibleAdapter(this.items);
        // The adapter exists before the query starts, so the callback can notify it.
        WalletAgency.getInstance().queryHistory(new WalletAgency.HistoryCallback() {
            @Override
            public void onSuccess(List<WalletAgency.WithdrawRecord> records) {
                for (WalletAgency.WithdrawRecord record : records) {
                    // The amount uses two decimals with a dot separator, so 0.3 appears as "0.30"
                    // inside the withdraw_we_chat string.
                    String name = getString(R.string.withdraw_we_chat, String.format(Locale.CHINA, "%.2f", record.cashNum));
                    // Coins are rounded to the nearest whole coin before the sign flips, e.g. 1.5
                    // yuan gives -15000, and the server time is shortened by shortTime.
                    items.add(new CoinTaskItem(GoldCoinDetailActivity.this, name, shortTime(record.withdrawTime), -(int) Math.round(record.cashNum * 10000)));
                }
                adapter.notifyDataSetChanged();
                // The empty view is set only here, so it keeps its inflated visibility until a
                // successful response. An empty record list makes it VISIBLE.
                findCachedView(R.id.emptyView).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail() {
                // A failure only shows the toast, so items, adapter and empty view stay as they
                // were.
                Toast.makeText(GoldCoinDetailActivity.this, R.string.toast_no_network, Toast.LENGTH_SHORT).show();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.recyclerView);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
    }

    /** "2020-11-05 19:59:30" from the server shows as "11-05  19:59". */
    private static String shortTime(String time) {
        try {
            // Both formats use Locale.CHINA. If the text does not begin with a full yyyy-MM-dd
            // HH:mm:ss value, parse throws and the raw string is shown unchanged.
            return new SimpleDateFormat("MM-dd  HH:mm", Locale.CHINA).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // A null item or any other id goes to the superclass. The matching id finishes the screen
        // and reports the item handled.
        if (menuItem == null || menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
