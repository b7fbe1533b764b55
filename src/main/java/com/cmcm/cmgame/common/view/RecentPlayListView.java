/*
 * Attaching registers for the change broadcast and then reloads, and detaching unregisters, so the
 * receiver lives only while the view is attached. reload asks LastPlayedGames for the games and,
 * in its callback, replaces every child with at most MAX_GAMES items built by createItem. Each
 * item takes an equal share of the row's width. createItem is static, so other screens can build
 * the same icon-and-name item without this view.
 */
package com.cmcm.cmgame.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.weldeza.sports.ads.GameInfoCache;
import com.weldeza.sports.ads.GameLauncher;
import com.weldeza.sports.ads.ImageLoadUtils;
import com.weldeza.sports.ads.LastPlayedGames;

import java.util.List;

/**
 * The games played last, newest first (LastPlayedGames), each with its icon and name; a tap starts
 * it again. It reloads when a play is recorded (the "cmgamesdk_notifychange" broadcast).
 */
public class RecentPlayListView extends LinearLayout {
    /**
     * Caps the row: with six recent games, only the first four appear.
     */
    static final int MAX_GAMES = 4;
    private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    public RecentPlayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers and each detach unregisters, keeping the two calls balanced over
        // the view's lifetime.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(changeReceiver,
                new IntentFilter("cmgamesdk_notifychange"));
        reload();
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(changeReceiver);
        super.onDetachedFromWindow();
    }

    void reload() {
        LastPlayedGames.fetchLastPlayedGameIds(new GameInfoCache.LoadCallback() {
            @Override
            public void onLoaded(List<GameInfo> games) {
                // Clearing first keeps repeated reloads, such as one per broadcast, from stacking
                // duplicate items.
                removeAllViews();
                // Stops at whichever is smaller, the list size or MAX_GAMES, so a short list
                // yields fewer items.
                for (int i = 0; i < games.size() && i < MAX_GAMES; i++) {
                    // Final so that the click listener can capture this iteration's game.
                    final GameInfo game = games.get(i);
                    // Width 0 with weight 1 splits the row evenly among the items shown; three
                    // items each take a third.
                    addView(createItem(getContext(), game, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GameLauncher.launch(game, null);
                        }
                    }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                }
            }
        });
    }

    /** A game's icon over its name; a tap runs onClick (the quit dialog's recommendations show games so too). */
    public static View createItem(Context context, GameInfo game, OnClickListener onClick) {
        // The 56 dp icon size in pixels, e.g. 112 px at density 2.
        int iconSize = (int) (56 * context.getResources().getDisplayMetrics().density);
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
        // onClick may be null, and the item then has no tap action.
        item.setOnClickListener(onClick);
        return item;
    }
}
