/*
 * Runs the search page. onCreate registers one binder per item view type on a single adapter, then
 * shows the hot keywords and hot games. Submitting a keyword stores it in o0, asks GameDataApi for
 * related games, and polls SearchGameData on the main thread until results appear or the wait runs
 * out, when a single placeholder is shown. Clearing the box, starting a new search and onDestroy
 * all drop pending polls through the shared handler, and o0 lets a stale poll see that the keyword
 * has changed.
 */
package com.cmcm.cmgame.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.SearchView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.weldeza.sports.ads.CubeItemAdapter;
import com.weldeza.sports.ads.GameDataApi;
import com.weldeza.sports.ads.SearchEmptyBinder;
import com.weldeza.sports.ads.SearchGameData;
import com.weldeza.sports.ads.SearchHotGameBinder;
import com.weldeza.sports.ads.SearchHotKeyBinder;
import com.weldeza.sports.ads.SearchResultBinder;
import com.weldeza.sports.ads.SearchTitleBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The game search page: the search box (o) and, under it, the hot keywords and hot games, or the
 * games found for the keyword (o0). The game server finds the games of a keyword (its related
 * games of that scene); the page shows them once they have arrived, or "nothing found".
 */
public class CmSearchActivity extends AppCompatActivity {
    /**
     * These two values bound the wait for results: up to 20 polls spaced 250 ms apart, so the 20th
     * poll, about 4.75 seconds after the first, shows the empty entry.
     */
    static final int WAIT_STEPS = 20;
    static final long WAIT_STEP_MILLIS = 250L;

    public SearchView o;
    /**
     * Holds the keyword being searched, or an empty string while hot items show; each pending poll
     * compares its own keyword against this value.
     */
    public String o0 = "";
    final CubeItemAdapter<GameInfo> adapter = new CubeItemAdapter<>();
    /**
     * The handler is bound to the main looper, so polls touch the adapter on the UI thread;
     * clearing this handler's queue is how polls are cancelled.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmgame_sdk_activity_search);
        findViewById(R.id.cmgame_sdk_search_back).setOnClickListener(v -> finish());
        adapter.addItemViewDelegate(0, new SearchResultBinder(this));
        adapter.addItemViewDelegate(100, new SearchTitleBinder());
        adapter.addItemViewDelegate(101, new SearchHotKeyBinder(this));
        adapter.addItemViewDelegate(102, new SearchHotGameBinder(this));
        adapter.addItemViewDelegate(103, new SearchEmptyBinder());
        RecyclerView list = findViewById(R.id.cmgame_sdk_search_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        o = findViewById(R.id.cmgame_sdk_search_view);
        o.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is trimmed, so a query made only of spaces reaches search as empty and
                // is ignored.
                search(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only an emptied box resets the list, and typing does not search until the query
                // is submitted. Returning false leaves the change to the SearchView's default
                // handling.
                if (TextUtils.isEmpty(newText)) {
                    showHotItems();
                }
                return false;
            }
        });
        showHotItems();
    }

    void showHotItems() {
        o0 = "";
        // Cancels any poll still waiting, so that it cannot replace the hot items later.
        handler.removeCallbacksAndMessages(null);
        // Hot keyword entries come first, followed by the search page's games, all in one list.
        List<GameInfo> items = new ArrayList<>(SearchGameData.getHotKeywordGames(this));
        items.addAll(SearchGameData.getSearchPageGames(this));
        adapter.setItems(items);
    }

    /** Asks the game server for the keyword's games, then shows them as they arrive. */
    void search(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        o0 = keyword;
        handler.removeCallbacksAndMessages(null);
        // No callback is passed, so the page learns that results have arrived by polling
        // SearchGameData below.
        GameDataApi.loadRelatedGames(keyword, null);
        handler.post(new Runnable() {
            // Counts the polls that found nothing. The counter lives in this Runnable, so each
            // search starts again from zero.
            int steps;

            @Override
            public void run() {
                // Stops a poll left over from an earlier keyword, as a second guard besides
                // clearing the handler.
                if (!TextUtils.equals(keyword, o0)) {
                    return;
                }
                ArrayList<GameInfo> found = SearchGameData.searchGames(keyword);
                if (found != null && !found.isEmpty()) {
                    adapter.setItems(found);
                } else if (++steps < WAIT_STEPS) {
                    handler.postDelayed(this, WAIT_STEP_MILLIS);
                } else {
                    // A GameInfo with show type -1 stands for the nothing-found row.
                    GameInfo empty = new GameInfo();
                    empty.setShowType(-1);
                    List<GameInfo> items = new ArrayList<>();
                    items.add(empty);
                    adapter.setItems(items);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops queued polls so that none runs against the adapter after the page is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
