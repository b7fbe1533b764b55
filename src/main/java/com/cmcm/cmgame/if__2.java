package com.cmcm.cmgame;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.weldeza.sports.ads.GameInfoCache;
import com.weldeza.sports.ads.ImageLoadUtils;
import com.weldeza.sports.ads.StringCallback;

import java.util.List;

/** The quit dialog's row of recommended games: each game's icon and name; a tap picks the game. */
public class if__2 extends LinearLayout {
    private StringCallback gameStartListener;

    public if__2(Context context) {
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
                removeAllViews();
                for (GameInfo game : games) {
                    addView(createItem(game), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                }
            }
        });
    }

    private View createItem(final GameInfo game) {
        Context context = getContext();
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        item.addView(icon, new LayoutParams(iconSize, iconSize));
        ImageLoadUtils.load(context, game.getIconUrlSquare(), icon, 0);
        TextView name = new TextView(context);
        name.setText(game.getName());
        name.setGravity(Gravity.CENTER);
        item.addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameStartListener != null) {
                    gameStartListener.onResult(game.getGameId());
                }
            }
        });
        return item;
    }
}
