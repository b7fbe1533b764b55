/*
 * loadScene stores the scene id before asking the presenter for the layout, because setupLayout
 * reads that id to fill card positions and build the CubeContext. setupLayout and showEmpty are
 * the view-interface methods the presenter receives this view for. showEmpty clears the cards with
 * an empty list. Window visibility changes are passed on to VisibilityMonitor.
 */
package com.cmcm.cmgame.common.view.cubeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cmcm.cmgame.common.view.cubeview.componentview.CubeRecyclerView;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.weldeza.sports.ads.CubeContext;
import com.weldeza.sports.ads.CubeLayoutHelper;
import com.weldeza.sports.ads.CubeViewPresenter;
import com.weldeza.sports.ads.VisibilityMonitor;

import java.util.List;

/**
 * The game centre's page: loadScene(sceneId) loads the scene's layout through CubeViewPresenter and shows
 * its cards in a CubeRecyclerView, once CubeLayoutHelper has cached each card's description.
 */
public class CubeView extends FrameLayout implements com.weldeza.sports.ads.CubeView {
    private final CubeRecyclerView recyclerView;
    private final CubeViewPresenter presenter = new CubeViewPresenter(this);
    private String sceneId;

    public CubeView(Context context) {
        this(context, null);
    }

    public CubeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new CubeRecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadScene(String sceneId) {
        this.sceneId = sceneId;
        presenter.loadLayout(sceneId);
    }

    @Override
    public void setupLayout(List<CubeLayoutInfo> list) {
        // Positions are filled before the list reaches the adapter, so the cards carry them when
        // first bound.
        CubeLayoutHelper.fillPositions(0, 0, sceneId, list, null);
        // CubeRecyclerView keeps only the first context it gets. A later scene's context here is
        // ignored, and the factories keep the first scene id.
        recyclerView.setCubeContext(new CubeContext(sceneId));
        recyclerView.setCubeData(list);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        VisibilityMonitor.getInstance().notifyVisibility(visibility);
    }

    @Override
    public void showEmpty() {
        recyclerView.setCubeData(java.util.Collections.<CubeLayoutInfo>emptyList());
    }
}
