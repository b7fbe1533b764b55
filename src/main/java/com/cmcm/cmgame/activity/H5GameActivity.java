/*
 * Builds its view tree in code, in layers from bottom to top: the web view, an opaque loading page
 * with a card ad, the More button, a banner strip, and an interaction-ad container. The page
 * callbacks from BaseH5GameActivity drive what shows: onPageFinished removes the loading page and
 * shows the banner. Its GameAdManager is published through the shared RewardVideoLauncher2
 * singleton so that game-page calls reach this screen's ads, and onDestroy withdraws it only if it
 * is still the published one. Back always goes through the quit dialog, and only the dialog's
 * choices finish the screen.
 */
package com.cmcm.cmgame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.do_;
import com.google.gson.Gson;
import com.weldeza.sports.ads.AdConfigHolder;
import com.weldeza.sports.ads.AppContext;
import com.weldeza.sports.ads.CardAdManager;
import com.weldeza.sports.ads.CmGameSdk;
import com.weldeza.sports.ads.GameActivityLauncher;
import com.weldeza.sports.ads.GameAdManager;
import com.weldeza.sports.ads.GameDataApi;
import com.weldeza.sports.ads.GameInfoCache;
import com.weldeza.sports.ads.GameLauncher;
import com.weldeza.sports.ads.GameLoadingInterstitialAd;
import com.weldeza.sports.ads.GameMoreDialog;
import com.weldeza.sports.ads.GameQuitDialog;
import com.weldeza.sports.ads.MoreMenuPopup;
import com.weldeza.sports.ads.PlayStatReporter;
import com.weldeza.sports.ads.GamePlayTimeListener;
import com.weldeza.sports.ads.RewardVideoLauncher2;
import com.weldeza.sports.ads.WebViewModule;
import com.weldeza.sports.ads.WebViewModuleImpl;
import com.weldeza.sports.ads.X5Helper;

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
    LinearLayout loadingLayout;
    TextView loadingView;
    TextView moreButton;
    GameLoadingInterstitialAd loadingAd;
    GameQuitDialog quitDialog;
    /**
     * Starts empty, so isGamePageShown is false until a page has started.
     */
    String currentUrl = "";
    GameAdManager gameAdManager;
    /** Read and cleared when the game's reward video closes (GameAdManager); nothing in this app sets it. */
    public boolean clearTTRewardFlag;

    /** Starts a game: the launcher asks for permissions first when the config wants them. */
    public static void o(Context context, GameInfo gameInfo, do_.do__2 report) {
        GameActivityLauncher.launchGame(context, gameInfo, report);
    }

    /** Opens the game screen for the game. */
    public static void open(Context context, GameInfo gameInfo, do_.do__2 report) {
        Intent intent = new Intent(context, H5GameActivity.class);
        // GameInfo travels as JSON under EXTRA_GAME_INFO and is parsed back with the same key in
        // onCreate.
        intent.putExtra(EXTRA_GAME_INFO, new Gson().toJson(gameInfo));
        // NEW_TASK lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameInfo = new Gson().fromJson(getIntent().getStringExtra(EXTRA_GAME_INFO), GameInfo.class);
        FrameLayout root = new FrameLayout(this);
        webViewModule = X5Helper.createX5Module(X5Helper.createX5WebView(this));
        // The X5 module is tried first, and a plain WebView module is used when createX5Module
        // gives null.
        if (webViewModule == null) {
            webViewModule = new WebViewModuleImpl(new WebView(this));
        }
        root.addView(webViewModule.getWebView(), new FrameLayout.LayoutParams(-1, -1));
        // the loading page: the game's name, and the card ad under it while the page loads
        loadingLayout = new LinearLayout(this);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        // An opaque background keeps the web view underneath hidden until onPageFinished hides
        // this layout.
        loadingLayout.setBackgroundColor(0xFFFFFFFF);
        loadingView = new TextView(this);
        loadingView.setText(getString(R.string.cmgame_sdk_loading_game, gameInfo.getName()));
        loadingView.setGravity(Gravity.CENTER);
        loadingLayout.addView(loadingView, new LinearLayout.LayoutParams(-1, -2));
        FrameLayout cardAdContainer = new FrameLayout(this);
        loadingLayout.addView(cardAdContainer, new LinearLayout.LayoutParams(-1, -2));
        root.addView(loadingLayout, new FrameLayout.LayoutParams(-1, -1));
        moreButton = new TextView(this);
        moreButton.setText(R.string.cmgame_sdk_more);
        moreButton.setPadding(24, 12, 24, 12);
        moreButton.setTextColor(0xFFFFFFFF);
        moreButton.setBackgroundColor(0x99000000);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
        root.addView(moreButton, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        // the in-game ads: a banner under the game, an interstitial over it, a reward video when the game asks
        FrameLayout bannerContainer = new FrameLayout(this);
        root.addView(bannerContainer, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        ViewGroup interactionContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.cmgame_sdk_interaction_ad_layout, root, false);
        // It is added last, so interaction ads lie above the game, the loading page and the More
        // button.
        root.addView(interactionContainer);
        setContentView(root);
        gameAdManager = new GameAdManager(this, gameInfo, bannerContainer, interactionContainer);
        // The manager is published before any ad loads, so reward-video requests and GameJs calls
        // reach this screen's ads.
        RewardVideoLauncher2.getInstance().listener = gameAdManager;
        RewardVideoLauncher2.getInstance().gameId = gameInfo.getGameId();
        gameAdManager.loadRewardAd();
        // The reward ad loads for every player, but the banner and the other ads load only for
        // players who are not VIP.
        if (RewardVideoLauncher2.isNonVip()) {
            gameAdManager.loadBannerAd();
            gameAdManager.loadAds();
        }
        webViewModule.initView(this);
        CardAdManager.getInstance().showCardAd(cardAdContainer, gameInfo.getGameId(), gameInfo.getName());
        loadingAd = new GameLoadingInterstitialAd(this);
        loadingAd.loadAd(CmGameSdk.getConfig().ttInfo.gameloadExadId);
        PlayStatReporter.getInstance().startGame(gameInfo.getGameId(), gameInfo.getGameId());
        // The URL loads last, once the loading page, ads and play stats are in place for the page
        // callbacks.
        webViewModule.loadUrl(gameInfo.getGameUrl());
    }

    /**
     * The game's menu under its More button: reload the game, or leave it through the quit dialog.
     * With the host's game menu on, the game's panel instead: the game, sharing it, reload.
     */
    void showMoreMenu() {
        // With sharing enabled, the game panel is shown instead of the dropdown menu, and the
        // method returns early.
        if (AppContext.isShareEnabled()) {
            GameMoreDialog panel = new GameMoreDialog(this, gameInfo.getGameId(), 0);
            panel.listener = new GameMoreDialog.GameMoreListener() {
                @Override
                public void onShareSuccess() {
                }

                @Override
                public void onFeedback() {
                }

                @Override
                public void onBind() {
                }

                @Override
                public void onReload() {
                    webViewModule.reload();
                }
            };
            panel.show();
            // the SDK has no feedback or sign-in page of its own
            panel.findViewById(R.id.layout_feedback).setVisibility(View.GONE);
            panel.findViewById(R.id.layout_bind).setVisibility(View.GONE);
            return;
        }
        MoreMenuPopup menu = new MoreMenuPopup(this);
        // the SDK has no feedback or sign-in page of its own
        menu.getContentView().findViewById(R.id.cmgame_sdk_item_feedback).setVisibility(View.GONE);
        menu.getContentView().findViewById(R.id.cmgame_sdk_item_login).setVisibility(View.GONE);
        menu.slideDirection = 1;
        menu.listener = new MoreMenuPopup.MoreMenuListener() {
            @Override
            public void onRefresh() {
                webViewModule.reload();
            }

            @Override
            public void onFeedback() {
            }

            @Override
            public void onLogin() {
            }

            @Override
            public void onExit() {
                // Exit goes through onBackPressed, so it shows the quit dialog instead of closing
                // at once.
                onBackPressed();
            }
        };
        menu.showAsDropDown(moreButton);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch reaches the play-time reporter before normal dispatch, even ones a child
        // view consumes.
        PlayStatReporter.getInstance().onUserActivity(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        List<String> gameIds = new ArrayList<>();
        // Uses this game's related list or, when that is null, the exit page's list, and drops the
        // current game from either. An empty list for this game is used as it is, with no
        // fallback, and gives no recommendations.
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
        // super.onBackPressed is never called, so the screen stays open unless the player picks a
        // game or quits.
        quitDialog = new GameQuitDialog(this, gameIds, gameInfo.getGameId(), "", new GameQuitDialog.QuitListener() {
            @Override
            public void onGameSelected(String gameId) {
                // This screen finishes before the chosen game launches.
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
        // The report is flushed first, and the same seconds value then goes to both the server
        // report and the host's listener.
        reporter.flushReport();
        int seconds = reporter.getPlayedSeconds();
        GameDataApi.reportTotalPlayTime(gameInfo.getGameId(), seconds);
        GamePlayTimeListener resultListener = AppContext.getResultListener();
        if (resultListener != null) {
            resultListener.onResult(gameInfo.getGameId(), seconds);
        }
        loadingAd.release();
        // The shared listener is cleared only if it still points to this manager, so a newer game
        // screen's manager, set in its own onCreate, is kept.
        if (RewardVideoLauncher2.getInstance().listener == gameAdManager) {
            RewardVideoLauncher2.getInstance().listener = null;
        }
        webViewModule.destroyWebView();
        super.onDestroy();
    }

    @Override
    public void onPageStarted(String url) {
        // Each page start records its URL, which isGamePageShown compares with the game's URL.
        currentUrl = url;
    }

    @Override
    public void onPageFinished() {
        // Hiding the loading page uncovers the web view, and the banner appears only now, after
        // the page has loaded.
        loadingLayout.setVisibility(View.GONE);
        if (RewardVideoLauncher2.isNonVip()) {
            gameAdManager.showBannerAd();
        }
    }

    @Override
    public void onPageLoadFailed() {
        // The loading page stays up and shows the failure text in place of the loading text.
        loadingView.setText(R.string.cmgame_sdk_load_game_failed);
    }

    @Override
    public String getGameId() {
        return gameInfo.getGameId();
    }

    @Override
    public boolean isGamePageShown() {
        // The match is exact, so any URL that differs from getGameUrl, such as a redirect target,
        // gives false.
        return TextUtils.equals(currentUrl, gameInfo.getGameUrl());
    }

    @Override
    public boolean isQuitDialogShowing() {
        // Stays false before the first back press, because quitDialog is only created then.
        return quitDialog != null && quitDialog.isShowing();
    }
}
