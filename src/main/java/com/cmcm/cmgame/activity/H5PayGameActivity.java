package com.cmcm.cmgame.activity;

import android.content.Context;
import android.content.Intent;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.do_;
import com.google.gson.Gson;

/** The game screen of a paid game (type 2): the same screen, opened without the permission step. */
public class H5PayGameActivity extends H5GameActivity {
    public static void o(Context context, GameInfo gameInfo, do_.do__2 report) {
        Intent intent = new Intent(context, H5PayGameActivity.class);
        intent.putExtra(EXTRA_GAME_INFO, new Gson().toJson(gameInfo));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
