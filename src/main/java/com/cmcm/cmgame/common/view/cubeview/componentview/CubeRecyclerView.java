/*
 * setCubeContext registers one delegate per view type the first time it runs, and setCubeData then
 * hands the card list to the adapter. Every scroll asks ExposureMonitor to recheck which items are
 * exposed.
 */
package com.cmcm.cmgame.common.view.cubeview.componentview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.weldeza.sports.ads.BannerCardFactory;
import com.weldeza.sports.ads.CubeContext;
import com.weldeza.sports.ads.CubeItemAdapter;
import com.weldeza.sports.ads.ExposureMonitor;
import com.weldeza.sports.ads.FlowAdFactory;
import com.weldeza.sports.ads.GameListCardType;
import com.weldeza.sports.ads.HalfCardFactory;
import com.weldeza.sports.ads.RankingDelegate;
import com.weldeza.sports.ads.RecentPlayDelegate;
import com.weldeza.sports.ads.RewardCardFactory;
import com.weldeza.sports.ads.SearchCardFactory;
import com.weldeza.sports.ads.TabsCardFactory;
import com.weldeza.sports.ads.ThreeOneCardType;
import com.weldeza.sports.ads.VideoCardFactory;

import java.util.List;

/** A column of the game centre's cards; each card's view type picks the factory that builds and binds it. */
public class CubeRecyclerView extends RecyclerView {
    private final CubeItemAdapter<CubeLayoutInfo> adapter = new CubeItemAdapter<>();
    private CubeContext cubeContext;

    public CubeRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
        // Runs on every scroll step, not only when scrolling ends.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                ExposureMonitor.Holder.getInstance().check();
            }
        });
    }

    public void setCubeContext(CubeContext cubeContext) {
        // Only the first context counts. Later calls return early, so the delegates are not
        // registered twice and keep the first context.
        if (this.cubeContext != null) {
            return;
        }
        this.cubeContext = cubeContext;
        // Keys 1 to 11 are the view types the adapter dispatches on, and each factory gets the
        // same context.
        adapter.addItemViewDelegate(1, new SearchCardFactory(cubeContext));
        adapter.addItemViewDelegate(2, new BannerCardFactory(cubeContext));
        adapter.addItemViewDelegate(3, new GameListCardType(cubeContext));
        adapter.addItemViewDelegate(4, new ThreeOneCardType(cubeContext));
        adapter.addItemViewDelegate(5, new RankingDelegate(cubeContext));
        adapter.addItemViewDelegate(6, new RecentPlayDelegate(cubeContext));
        adapter.addItemViewDelegate(7, new HalfCardFactory(cubeContext));
        adapter.addItemViewDelegate(8, new RewardCardFactory(cubeContext));
        adapter.addItemViewDelegate(9, new VideoCardFactory(cubeContext));
        adapter.addItemViewDelegate(10, new TabsCardFactory(cubeContext));
        adapter.addItemViewDelegate(11, new FlowAdFactory(cubeContext));
    }

    /**
     * CubeView sets the context before it passes data here, so the delegates exist by the time the
     * cards are bound.
     */
    public void setCubeData(List<CubeLayoutInfo> cards) {
        adapter.setItems(cards);
    }
}
