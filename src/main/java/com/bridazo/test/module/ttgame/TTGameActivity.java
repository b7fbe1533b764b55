/*
 * Hosts the game screen. It swaps the placeholder GameView from its layout for the SDK's game
 * classify layout, starts account, membership, ad and popup-config work, and registers itself as
 * the SDK's listener. All setup happens in one pass of onCreate. It publishes the activity through
 * the static GameView.activity and replaces the view. Unless the member is VIP, it loads a card ad
 * and an interaction ad. It then registers a connectivity receiver on the GameView and posts the
 * popup config request asynchronously. onDestroy clears each listener set here, and the callbacks
 * log events and forward play time and clicks to analytics.
 */
package com.bridazo.test.module.ttgame;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.GameViewPopupCallback;
import com.cmcm.cmgame.GameViewInteractionAdLoader;
import com.cmcm.cmgame.GameViewNetworkReceiver;
import com.cmcm.cmgame.common.view.cubeview.CubeView;
import com.cmcm.cmgame.gamedata.bean.GameUISettingInfo;
import com.cmcm.cmgame.magicdialog.bean.PopConfig;
import com.cmcm.cmgame.membership.bean.MemberInfoRes;
import com.cmcm.cmgame.utils.FirstPacketManager;
import com.tormerio.app.framework.activity.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.AdConfigHolder;
import com.weldeza.sports.ads.AdConfigUtils;
import com.weldeza.sports.ads.AdCallbackTask;
import com.weldeza.sports.ads.GameSdkAdConfig;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.ApiRequest;
import com.weldeza.sports.ads.ApiRequestResponseHandler;
import com.weldeza.sports.ads.AppContext;
import com.weldeza.sports.ads.CardAdManager;
import com.weldeza.sports.ads.CmGameSdk;
import com.weldeza.sports.ads.CompleteListener;
import com.weldeza.sports.ads.ErrorListener;
import com.weldeza.sports.ads.EventListener;
import com.weldeza.sports.ads.GameUiSettings;
import com.weldeza.sports.ads.HttpUtil;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.MagicDialogManager;
import com.weldeza.sports.ads.PopConfigIndexCallback;
import com.weldeza.sports.ads.MembershipManager;
import com.weldeza.sports.ads.NativeAdController;
import com.weldeza.sports.ads.GameAdActionListener;
import okhttp3.Headers;
import okhttp3.RequestBody;
import com.weldeza.sports.ads.RequestParams;
import com.weldeza.sports.ads.GamePlayTimeListener;
import com.weldeza.sports.ads.StartListener;
import com.weldeza.sports.ads.ThreadPoolManager;
import com.weldeza.sports.ads.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TTGameActivity extends HSAppCompatActivity implements EventListener, StartListener, GameAdActionListener, ErrorListener, CompleteListener, GamePlayTimeListener {

    /**
     * Launches this screen with a plain explicit intent and no extras, so onCreate reads all of
     * its state from SDK singletons.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, TTGameActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ttgame);

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });

        com.cmcm.cmgame.GameView gameView = findViewById(R.id.gameView);
        // Publishes this activity through the static field before any SDK call below; onDestroy
        // clears it again.
        GameView.activity = this;
        ViewParent parent = gameView.getParent();
        // The placeholder is removed from its parent below, so a missing parent (instanceof is
        // false for null) or a non-ViewGroup parent cannot host the replacement and fails here.
        if (!(parent instanceof ViewGroup)) {
            throw new IllegalStateException("GameView must have a non-null ViewGroup viewParent");
        }
        CmGameSdk.initAccount();
        // The VIP checks further down read whatever member info is available right after this
        // refresh; a null value there counts as non-VIP.
        MembershipManager.refreshMembership();

        // Replace the placeholder GameView with the SDK's game classify layout
        ViewGroup group = (ViewGroup) parent;
        // Uses the inflater stored on the GameView when it has one, otherwise one built from the
        // view's context.
        LayoutInflater inflater = gameView.inflater != null ? gameView.inflater : LayoutInflater.from(gameView.getContext());
        // Inflated against the parent without attaching, so the view can be added manually at the
        // placeholder's slot; its CubeView then loads the "main" scene.
        View classifyView = inflater.inflate(com.cmcm.cmgame.R.layout.cmgame_sdk_game_classify_view, group, false);
        ((CubeView) classifyView.findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_cube_view)).loadScene("main");
        GameUISettingInfo settingInfo = GameUiSettings.get();
        // -1 means no background is configured, and the layout's own background stays.
        if (settingInfo.getBackground() != -1) {
            classifyView.setBackgroundResource(settingInfo.getBackground());
        }
        classifyView.setPadding(gameView.getPaddingLeft(), gameView.getPaddingTop(), gameView.getPaddingRight(), gameView.getPaddingBottom());
        // The index is taken before removal so the classify view lands in the placeholder's exact
        // position among its siblings.
        int index = group.indexOfChild(gameView);
        group.removeViewInLayout(gameView);
        // The placeholder's layout params carry its size and constraints over to the replacement;
        // without them the group's defaults apply.
        ViewGroup.LayoutParams layoutParams = gameView.getLayoutParams();
        if (layoutParams != null) {
            group.addView(classifyView, index, layoutParams);
        } else {
            group.addView(classifyView, index);
        }
        // Keeps a handle to the classify view on the GameView through a weak reference, which does
        // not hold the view alive.
        gameView.classifyView = new WeakReference<>(classifyView);

        // VIP members get no card ad, and any existing controller is dropped. For everyone else,
        // the remote switch loading_cardad_switch (default true) must be on and the card ad id
        // must be non-empty. The controller is then created once, reused on later visits, and
        // asked to load.
        CardAdManager cardAdManager = CardAdManager.getInstance();
        MemberInfoRes memberInfo = MembershipManager.getMemberInfo();
        if (memberInfo != null && memberInfo.isVip()) {
            cardAdManager.cardAd = null;
        } else if (!AdConfigUtils.getValue("", "loading_cardad_switch", Boolean.TRUE, boolean.class).booleanValue()) {
            LogUtils.info("gamesdk_ttNativeAdM", "loadAd adSwitch is false");
        } else {
            String adId = GameSdkAdConfig.getCardAdId();
            if (!TextUtils.isEmpty(adId)) {
                if (cardAdManager.cardAd == null) {
                    cardAdManager.cardAd = new NativeAdController(adId);
                }
                cardAdManager.cardAd.loadNativeAd(false);
            }
        }

        FirstPacketManager.init(this);
        // The receiver is stored on the GameView and registered on the GameView's context for
        // connectivity-change broadcasts.
        gameView.networkReceiver = new GameViewNetworkReceiver(gameView);
        gameView.getContext().registerReceiver(gameView.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        MemberInfoRes currentMemberInfo = MembershipManager.getMemberInfo();
        // VIP members skip the interaction ad. Otherwise the loader's onDone runs at once when an
        // ad config is already held; when none is held, AdCallbackTask runs it on the thread pool
        // with zero delay.
        if (currentMemberInfo != null && currentMemberInfo.isVip()) {
            LogUtils.info("gamesdk_GameView", "showGameListExpressInteractionAd isvip");
        } else {
            AdConfigUtils.Callback adCallback = new GameViewInteractionAdLoader(gameView, this);
            if (AdConfigHolder.getAdConfig() != null) {
                AdConfigHolder.getAdConfig();
                adCallback.onDone();
            } else {
                ThreadPoolManager.schedule(new AdCallbackTask(adCallback), 0L);
            }
        }

        MagicDialogManager dialogManager = MagicDialogManager.getInstance();
        GameViewPopupCallback popCallback = new GameViewPopupCallback(gameView, this);
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", AppContext.getAppId());
        params.put("version", 1);
        // The response type is PopConfig. The request carries app_id and version 1, targets the
        // popups URL, and has headers enabled. Its callback receives both the dialog manager and
        // popCallback.
        ApiRequest.Builder builder = new ApiRequest.Builder<>(PopConfig.class, (byte) 0);
        builder.params = params;
        builder.url = MagicDialogManager.popupsUrl;
        builder.useHeader = true;
        builder.callback = new PopConfigIndexCallback(dialogManager, popCallback);
        ApiRequest request = new ApiRequest<>(builder, (byte) 0);
        try {
            // The body holds the full common params under "common", and appendParams then writes
            // the request's own fields into the same object. The identical string is used for
            // building headers and as the POST body.
            JSONObject body = new JSONObject();
            new RequestParams();
            body.put("common", RequestParams.buildFullCommonParams());
            request.appendParams(body);
            // Headers are built only when the request has them enabled, which is true here;
            // otherwise null is passed.
            Headers header = request.useHeader ? HttpUtil.buildHeaders(body.toString()) : null;
            // Posted asynchronously with the response handled by ApiRequestResponseHandler, so
            // onCreate does not wait for the popup config.
            HttpUtil.postAsyncWithHeaders(request.url, header, RequestBody.create(HttpUtil.jsonMediaType, body.toString()), new ApiRequestResponseHandler(request));
        } catch (JSONException e) {
            // the pop config request is skipped when the body can't be built
        }

        // The six listeners are registered last, after the view swap and requests are set up;
        // onDestroy clears the same six.
        CmGameSdk.setEventListener(this);
        CmGameSdk.setResultListener(this);
        CmGameSdk.setProgressListener(this);
        CmGameSdk.setStartListener(this);
        CmGameSdk.setErrorListener(this);
        CmGameSdk.setCompleteListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing each registered listener stops the SDK from calling back into this destroyed
        // activity.
        CmGameSdk.clearEventListener();
        CmGameSdk.clearGameInfo();
        CmGameSdk.clearResultListener();
        CmGameSdk.clearProgressListener();
        CmGameSdk.clearStartListener();
        CmGameSdk.clearErrorListener();
        CmGameSdk.clearCompleteListener();
        // Resets the static hook only while it still refers to this instance, leaving a value set
        // by another instance in place.
        if (GameView.activity == this) {
            GameView.activity = null;
        }
    }

    @Override
    public void onGameAccount(String loginInfo) {
        Logger.log("cmgamesdk_Main2Activity", "onGameAccount loginInfo: " + loginInfo);
    }

    @Override
    public void onError(String gameExitInfo) {
        Logger.log("cmgamesdk_Main2Activity", "gameExitInfoCallback: " + gameExitInfo);
    }

    @Override
    public void onComplete() {
        Logger.log("cmgamesdk_Main2Activity", "onGameListReady");
    }

    @Override
    public void onResult(String gameid, int playTimeInSeconds) {
        Logger.log("cmgamesdk_Main2Activity", "play game ：" + gameid + "playTimeInSeconds : " + playTimeInSeconds);
        // Records per-game play time as the Game_Time analytics event, with the seconds converted
        // to a string.
        AnalyticsEvents.logEventParams("Game_Time","gameid",gameid,"playTimeInSeconds",String.valueOf(playTimeInSeconds));
    }

    @Override
    public void onEvent(String action, String gameId) {
        // Every event is logged, but analytics receives only the game id as Game_Click; the action
        // string is not sent.
        Logger.log("cmgamesdk_Main2Activity", gameId + "----" + action);
        AnalyticsEvents.logEventParams("Game_Click","gameid",gameId);
    }

    @Override
    public void onGameAdAction(String gameId, int adType, int adAction, String adChannel) {
        // Ad actions are only logged, with nothing sent to analytics.
        Logger.log("cmgamesdk_Main2Activity", "onGameAdAction gameId: " + gameId +
                " adType: " + adType + " adAction: " + adAction + " adChannel: " + adChannel);
    }
}
