/*
 * Turns a list of game ids into clickable items. It asks the game info cache for the games, then
 * rebuilds its children from the result, one item per game. A tap passes the game's id to the
 * listener from setGameStartListener, and that field is read at tap time, so the listener may be
 * set after setShowData.
 */
package com.cmcm.cmgame;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.cmcm.cmgame.common.view.RecentPlayListView;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.weldeza.sports.ads.GameInfoCache;
import com.weldeza.sports.ads.StringCallback;

import java.util.List;

/** The quit dialog's row of recommended games: each game's icon and name; a tap picks the game. */
public class QuitRecommendGamesView extends LinearLayout {
    private StringCallback gameStartListener;

    public QuitRecommendGamesView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setGameStartListener(StringCallback listener) {
        this.gameStartListener = listener;
    }

    public void setShowData(List<String> gameIds) {
        GameInfoCache.loadGameInfos(gameIds, new GameInfoCache.LoadCallback() {
            @Override
            public void onLoaded(List<GameInfo> games) {
                // Clearing first keeps a repeated setShowData from stacking old items under the
                // new ones.
                removeAllViews();
                for (final GameInfo game : games) {
                    // Vertical layouts (the column subclass) give each item the full width.
                    // Horizontal ones give each item width 0 and weight 1, so three games get a
                    // third each.
                    addView(RecentPlayListView.createItem(getContext(), game, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (gameStartListener != null) {
                                gameStartListener.onResult(game.getGameId());
                            }
                        }
                    }), QuitRecommendGamesView.this.getOrientation() == LinearLayout.VERTICAL
                            ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                            : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                }
            }
        });
    }
}
