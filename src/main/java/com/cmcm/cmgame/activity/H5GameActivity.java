package com.cmcm.cmgame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.do_;
import com.google.gson.Gson;
import com.weldeza.sports.ads.AdConfigHolder;
import com.weldeza.sports.ads.AppContext;
import com.weldeza.sports.ads.CmGameSdk;
import com.weldeza.sports.ads.GameActivityLauncher;
import com.weldeza.sports.ads.GameDataApi;
import com.weldeza.sports.ads.GameInfoCache;
import com.weldeza.sports.ads.GameLauncher;
import com.weldeza.sports.ads.GameLoadingInterstitialAd;
import com.weldeza.sports.ads.GameQuitDialog;
import com.weldeza.sports.ads.PlayStatReporter;
import com.weldeza.sports.ads.ResultListener2;
import com.weldeza.sports.ads.WebViewModule;
import com.weldeza.sports.ads.WebViewModuleImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen a game runs in: the game's page in a web view, its loading ad while the page loads,
 * play time counted from the player's touches, and the quit dialog on back. Leaving reports the
 * play time and hands it to the host's result listener.
 */
public class H5GameActivity extends BaseH5GameActivity {
    static final String EXTRA_GAME_INFO = "ext_game_info";

    GameInfo gameInfo;
    WebViewModule webViewModule;
    TextView loadingView;
    GameLoadingInterstitialAd loadingAd;
    GameQuitDialog quitDialog;
    String currentUrl = "";

    /** Starts a game: the launcher asks for permissions first when the config wants them. */
    public static void o(Context context, GameInfo gameInfo, do_.do__2 report) {
        GameActivityLauncher.launchGame(context, gameInfo, report);
    }

    /** Opens the game screen for the game. */
    public static void o0(Context context, GameInfo gameInfo, do_.do__2 report) {
        Intent intent = new Intent(context, H5GameActivity.class);
        intent.putExtra(EXTRA_GAME_INFO, new Gson().toJson(gameInfo));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameInfo = new Gson().fromJson(getIntent().getStringExtra(EXTRA_GAME_INFO), GameInfo.class);
        FrameLayout root = new FrameLayout(this);
        webViewModule = new WebViewModuleImpl(new WebView(this));
        root.addView(webViewModule.getWebView(), new FrameLayout.LayoutParams(-1, -1));
        loadingView = new TextView(this);
        loadingView.setText(getString(R.string.cmgame_sdk_loading_game, gameInfo.getName()));
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setBackgroundColor(0xFFFFFFFF);
        root.addView(loadingView, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);
        webViewModule.initView(this);
        loadingAd = new GameLoadingInterstitialAd(this);
        loadingAd.loadAd(CmGameSdk.getConfig().ttInfo.gameloadExadId);
        PlayStatReporter.getInstance().startGame(gameInfo.getGameId(), gameInfo.getGameId());
        webViewModule.loadUrl(gameInfo.getGameUrl());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PlayStatReporter.getInstance().onUserActivity(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        List<String> gameIds = new ArrayList<>();
        List<CmRelatedGameBean> related = AdConfigHolder.getRelatedGames(gameInfo.getGameId());
        if (related == null) {
            related = AdConfigHolder.getRelatedGames("game_exit_page");
        }
        if (related != null) {
            for (CmRelatedGameBean bean : related) {
                if (!TextUtils.equals(bean.getGameId(), gameInfo.getGameId())) {
                    gameIds.add(bean.getGameId());
                }
            }
        }
        quitDialog = new GameQuitDialog(this, gameIds, gameInfo.getGameId(), "", new GameQuitDialog.QuitListener() {
            @Override
            public void onGameSelected(String gameId) {
                finish();
                GameLauncher.launch(GameInfoCache.get(gameId), null);
            }

            @Override
            public void onQuit() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        quitDialog.show();
    }

    @Override
    protected void onDestroy() {
        PlayStatReporter reporter = PlayStatReporter.getInstance();
        reporter.flushReport();
        int seconds = reporter.getPlayedSeconds();
        GameDataApi.reportTotalPlayTime(gameInfo.getGameId(), seconds);
        ResultListener2 resultListener = AppContext.getResultListener();
        if (resultListener != null) {
            resultListener.onResult(gameInfo.getGameId(), seconds);
        }
        loadingAd.release();
        webViewModule.destroyWebView();
        super.onDestroy();
    }

    @Override
    public void o(String url) {
        currentUrl = url;
    }

    @Override
    public void O0O() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void OO() {
        loadingView.setText(R.string.cmgame_sdk_load_game_failed);
    }

    @Override
    public String oo0() {
        return gameInfo.getGameId();
    }

    @Override
    public boolean O() {
        return TextUtils.equals(currentUrl, gameInfo.getGameUrl());
    }

    @Override
    public boolean c() {
        return quitDialog != null && quitDialog.isShowing();
    }
}
