/*
 * Grid adapter that draws one game cell for each entry of games, using the tabInfo and themeName
 * that the owning card sets before binding. Each bind fills in the cell's name, an online count
 * kept in SpUtils under the game id, click handling and report fields. It then posts two tasks to
 * the cell and registers the cell's exposure listener. Recycling a cell unregisters that listener,
 * clears the icon and sets the pending flag again.
 */
package com.weldeza.sports.ads;

import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

public final class GameGridAdapter extends RecyclerView.Adapter {
    /**
     * The card clears and refills this list directly, then calls notifyDataSetChanged.
     */
    List<GameInfo> games = new ArrayList<>();
    CubeContext tabInfo;
    String themeName;

    @Override
    public final int getItemCount() {
        return this.games.size();
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        GameItemHolder itemHolder = (GameItemHolder) viewHolder;
        // Unregistering comes first so the listener of a reused holder stops acting for its old
        // game before the icon is cleared.
        ExposureMonitor.Holder.getInstance().unregister(itemHolder.exposureListener);
        itemHolder.iconView.setImageBitmap(null);
        itemHolder.iconPending = true;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GameItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cmgame_sdk_item_game_classify_grid, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GameItemHolder itemHolder = (GameItemHolder) viewHolder;
        GameInfo gameInfo = this.games.get(i);
        CubeContext cubeContext = this.tabInfo;
        String theme = this.themeName;
        itemHolder.cubeContext = cubeContext;
        itemHolder.themeName = theme;
        itemHolder.iconPending = true;
        itemHolder.gameInfo = gameInfo;
        if (gameInfo != null) {
            itemHolder.nameView.setText(gameInfo.getName());
            // The stored online count grows by a small random amount on every bind
            int onlineCount = SpUtils.getInt(gameInfo.getGameId(), RandomUtils.between(10000, 20000)) + RandomUtils.nextInt(50);
            SpUtils.putInt(gameInfo.getGameId(), onlineCount);
            itemHolder.onlineCountView.setText(String.format(itemHolder.onlineCountView.getResources().getString(R.string.cmgame_sdk_format_online_num), Integer.valueOf(onlineCount)));
            itemHolder.onlineCountView.setVisibility(View.VISIBLE);
            itemHolder.itemView.setOnClickListener(new GameItemClickListener(itemHolder, gameInfo));
            itemHolder.reportLayout.setGameInfo(itemHolder.gameInfo);
            itemHolder.reportLayout.setThemeName(itemHolder.themeName);
            itemHolder.reportLayout.setStyleVer("v4");
            // This dereferences the holder's context, so tabInfo must be set before the first
            // bind; the card's two-argument bind sets it.
            itemHolder.reportLayout.setTabId(itemHolder.cubeContext.tabId);
            Point point = itemHolder.gameInfo.getPoint();
            // When the game has no point, rowIndex and columnIndex keep the values the holder had
            // from earlier binds. The point's x goes to rowIndex and its y to columnIndex, and the
            // report layout's X index then takes columnIndex.
            if (point != null) {
                itemHolder.rowIndex = point.x;
                itemHolder.columnIndex = point.y;
            }
            itemHolder.reportLayout.setRecycleViewIndexX(itemHolder.columnIndex);
            itemHolder.reportLayout.setRecycleViewIndexY(itemHolder.rowIndex);
            // Both runnables are posted to the views and run on the UI thread after this method
            // returns, not during the bind.
            itemHolder.itemView.post(new GameItemViewTask(itemHolder));
            ExposureMonitor.Holder.getInstance().register(itemHolder.exposureListener);
            itemHolder.overlayView.post(new GameItemOverlayTask(itemHolder));
        }
    }
}
