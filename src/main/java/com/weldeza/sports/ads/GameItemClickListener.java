/*
 * A tap on a grid game is dropped if it comes as a rapid click. Otherwise the game is reported
 * with its page, theme, grid column and row, the report layout's own click is fired, and the game
 * is launched with that same report data.
 */
package com.weldeza.sports.ads;

import android.view.View;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.do_;

/** A tap on a grid game reports it and starts the game. */
final class GameItemClickListener implements View.OnClickListener {
    final GameItemHolder holder;
    final GameInfo gameInfo;

    GameItemClickListener(GameItemHolder holder, GameInfo gameInfo) {
        this.holder = holder;
        this.gameInfo = gameInfo;
    }

    @Override
    public void onClick(View v) {
        // When isRapidClick returns true the tap does nothing: no report and no launch.
        if (GameLauncher.isRapidClick()) {
            return;
        }
        // The page id is empty when the holder has no cube context.
        String page = holder.cubeContext == null ? "" : holder.cubeContext.id;
        do_.do__2 report = new do_.do__2(page, holder.themeName, "v4", holder.columnIndex, holder.rowIndex);
        do_.ShowClickReporter.getInstance().reportClick(gameInfo.getGameId(), page, gameInfo.getTypeTagList(), report.page, report.title, report.version,
                report.column, report.row);
        holder.reportLayout.performClick();
        GameLauncher.launch(gameInfo, report);
    }
}
