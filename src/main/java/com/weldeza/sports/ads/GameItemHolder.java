/*
 * Besides its views, the holder keeps the bound game, its grid position and the exposure state.
 * exposureListener sends one type-6 report per bound game once the item is at least 80% visible,
 * and rebinding a different game opens the report again.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.cube.rankcard.reportview.RankCardReportLayout;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

/** One game of a card's grid: icon, name, players online, and where the game sits in the grid. */
final class GameItemHolder extends RecyclerView.ViewHolder {
    final ImageView iconView;
    final TextView nameView;
    final TextView onlineCountView;
    final View overlayView;
    final RankCardReportLayout reportLayout;
    CubeContext cubeContext;
    String themeName;
    GameInfo gameInfo;
    /**
     * Starts true and is cleared by GameItemViewTask after it loads the icon once.
     */
    boolean iconPending = true;
    /**
     * Row and column are read by the click listener for its report.
     */
    int rowIndex;
    int columnIndex;
    private boolean exposed;
    private GameInfo exposedGame;
    final ExposureMonitor.Listener exposureListener = new ExposureMonitor.Listener() {
        @Override
        public void onCheck() {
            // Games are compared by reference. Example: after game A has been reported, rebinding
            // the holder to B clears exposed, so B is reported when it becomes visible.
            if (exposed && gameInfo != exposedGame) {
                exposed = false;
            }
            // Exposure needs a bound game and at least 80% of the item visible according to
            // ViewUtils.isVisible.
            if (!exposed && gameInfo != null && ViewUtils.isVisible(itemView, 0.8f)) {
                exposed = true;
                exposedGame = gameInfo;
                new ClickReporter().setType(6).setTitle(gameInfo.getName())
                        .setPageId(cubeContext == null ? "" : cubeContext.id).report();
            }
        }
    };

    GameItemHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.game_icon_img);
        nameView = itemView.findViewById(R.id.game_title_tv);
        onlineCountView = itemView.findViewById(R.id.cmgame_sdk_online_num_tv);
        overlayView = itemView.findViewById(R.id.cmgame_sdk_item_overlay);
        reportLayout = itemView.findViewById(R.id.cmgame_sdk_report_layout);
    }
}
