/*
 * Row holder for a video block: a title bar above a two-column RecyclerView driven by
 * VideoCardAdapter. VideoGroupPresenter pushes the ratio, items and title through the
 * VideoGroupView methods, while bind passes the context and template id that the adapter's rows
 * read when they bind and when clicked. Each setter writes straight into the adapter's fields and
 * only setItems triggers a redraw, so the ratio should be set before the items.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import java.util.List;

public final class VideoGroupHolder extends BaseCubeViewHolder implements VideoGroupView {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    private TextView titleView;
    private TextView rightText;
    private ImageView rightIcon;
    private View titleContainer;

    private VideoCardAdapter adapter;

    protected VideoGroupHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();

        titleView = itemView.findViewById(R.id.cmgame_sdk_tvTitle);
        rightText = itemView.findViewById(R.id.cmgame_sdk_right_text);
        rightIcon = itemView.findViewById(R.id.cmgame_sdk_right_img);
        titleContainer = itemView.findViewById(R.id.title_container);

        recyclerView = itemView.findViewById(R.id.cmgame_sdk_item_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        int cmgame_sdk_video_card_margin = context.getResources().getDimensionPixelOffset(R.dimen.cmgame_sdk_video_card_margin);
        recyclerView.addItemDecoration(new ColumnSpacingDecoration(cmgame_sdk_video_card_margin, cmgame_sdk_video_card_margin));

        adapter = new VideoCardAdapter();

        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void setRatio(int x, int y) {
        // A zero height would give an infinite float ratio, so it is skipped and the previous
        // ratio stays; (16, 9) gives about 1.78.
        if (y != 0) {
            adapter.ratio = x * 1.f / y;
        }
    }

    @Override
    public final void bind(CubeLayoutInfo data, CubeContext context) {
        // Rows read these when bound, so they must be set before setItems refreshes the grid.
        adapter.cubeContext = context;
        adapter.templateId = data.getId();
    }

    @Override
    public final void setTitle(String title) {
        // Made visible on every call, even for a null or empty title.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public final void setItems(List<VideoCardDescInfo.VideoItem> items) {
        // Replaces the whole list and redraws every row, which also builds a new player for each
        // row.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final CubeBinder createPresenter() {
        return new VideoGroupPresenter(this);
    }
}
