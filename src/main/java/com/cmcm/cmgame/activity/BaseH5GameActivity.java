package com.cmcm.cmgame.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen a game runs in, as its web clients and ads see it: o(url) when a page starts, O0O()
 * when it has loaded, OO() when it failed, oo0() the game's id, O() whether the game's own page is
 * shown, c() whether the quit dialog is up.
 */
public abstract class BaseH5GameActivity extends AppCompatActivity {
    public abstract void o(String url);

    public abstract void O0O();

    public abstract void OO();

    public abstract String oo0();

    public abstract boolean O();

    public abstract boolean c();
}
