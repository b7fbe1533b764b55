package com.cmcm.cmgame.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen a game runs in, as its web clients and ads see it: onPageStarted(url) when a page
 * starts, onPageFinished() when it has loaded, onPageLoadFailed() when it failed, getGameId() the
 * game's id, isGamePageShown() whether the game's own page is shown, isQuitDialogShowing() whether
 * the quit dialog is up.
 */
public abstract class BaseH5GameActivity extends AppCompatActivity {
    public abstract void onPageStarted(String url);

    public abstract void onPageFinished();

    public abstract void onPageLoadFailed();

    public abstract String getGameId();

    public abstract boolean isGamePageShown();

    public abstract boolean isQuitDialogShowing();
}
