/*
 * Shows a quit confirmation for a game with quit, continue and close buttons, an optional list of
 * recommended games, an optional HTML tip and, in portrait, a feed ad for users who are not VIP.
 * onCreate builds the views and the ad from the ids, source tag and extra info given to the
 * constructor. show sizes the window and reports the display. A button click reports a stat, calls
 * the QuitListener and dismisses; picking a recommended game reports, dismisses and calls
 * onGameSelected. dismiss also tears down feed ads once onCreate has enabled them.
 */
package com.weldeza.sports.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.QuitRecommendGamesColumnView;
import com.cmcm.cmgame.QuitRecommendGamesView;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.membership.bean.MemberInfoRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏退出弹窗。
 * <p>
 * 信息流广告，仅竖版展示。
 */
public final class GameQuitDialog extends Dialog implements View.OnClickListener {


    /**
     * Sent as the style byte of every QuitStatReporter report, and selects which recommendation
     * view onCreate builds.
     */
    int mode = 1;                                          // 使用样式
    private List<String> gameIds = new ArrayList<>();      // 对应的游戏Id列表
    QuitListener listener = null;                                   // 监听器
    private String sourceTag = "";                         // 上报字段
    private String extraInfo = "";

    private LinearLayout buttonLayout;
    private View divider;
    private TextView cancelButton;
    private TextView quitButton;
    private ImageView closeButton;
    private TextView exitTipView;
    private ViewGroup recommendLayout;
    private TextView recommendTipView;

    private GameQuitDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
    }

    /**
     * mode starts at 1, so the check below sets it to 2 and onCreate builds the
     * QuitRecommendGamesView. A null or empty id list leaves gameIds empty, which hides the whole
     * recommendation area in onCreate.
     */
    public GameQuitDialog(Context context, List<String> gameIds, String sourceTag, String extraInfo, QuitListener listener) {
        this(context);
        if (this.mode == 1 || this.mode == 2) {
            this.mode = 2;
        }
        if (gameIds != null && !gameIds.isEmpty()) {
            this.gameIds.addAll(gameIds);
        }
        this.listener = listener;
        this.sourceTag = sourceTag;
        this.extraInfo = extraInfo;
    }

    /**
     * 退出弹窗按钮与游戏卡片点击的回调
     */
    public interface QuitListener {
        void onGameSelected(String gameId);

        void onQuit();

        void onCancel();
    }

    private ViewGroup adContainer;
    /**
     * Set in onCreate only for portrait, before the VIP and switch checks. As a result, dismiss
     * calls dismissAll for every portrait dialog, even when no ad was shown.
     */
    private boolean adEnabled;

    @Override
    public void dismiss() {
        // Every button click and every game pick ends in this method, so feed ads are cleared on
        // each of those paths.
        if (adEnabled) {
            FeedAdController.getInstance().dismissAll();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The report's first byte depends on the event: 1 on show, 2 on a game pick, 3 here and 4
        // on continue. The close icon sends no report and counts as a cancel.
        if (v.getId() == R.id.cmgame_sdk_tv_quit_btn) {
            // 点退出游戏按钮
            new QuitStatReporter().report((byte) 3, (byte) mode, sourceTag, (byte) 1);
            if (listener != null) {
                listener.onQuit();
            }
        } else if (v.getId() == R.id.cmgame_sdk_tv_cancel_btn) {
            // 点继续游戏按钮
            new QuitStatReporter().report((byte) 4, (byte) mode, sourceTag, (byte) 1);
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == R.id.cmgame_sdk_iv_close_btn) {
            if (listener != null) {
                listener.onCancel();
            }
        }
        // Runs for any clicked view, including an id that matches none of the branches.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Window features must be requested before content is added, which is why this
            // precedes setContentView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.cmgame_sdk_dialog_game_quit);

        cancelButton = findViewById(R.id.cmgame_sdk_tv_cancel_btn);
        quitButton = findViewById(R.id.cmgame_sdk_tv_quit_btn);
        closeButton = findViewById(R.id.cmgame_sdk_iv_close_btn);

        recommendLayout = findViewById(R.id.cmgame_sdk_game_recommend_layout);
        exitTipView = findViewById(R.id.cmgame_sdk_tv_tv_exit_tip);
        divider = findViewById(R.id.cmgame_sdk_line);
        recommendTipView = findViewById(R.id.cmgame_sdk_tv_tv_recommend_tip);
        buttonLayout = findViewById(R.id.cmgame_sdk_buttonlayout);

        // Recommendations appear only when the app-wide flag is on and at least one id was given.
        // Otherwise the whole section is hidden and the button row gets new margins.
        if (AppContext.isRecommendEnabled() && gameIds.size() > 0) {
            ViewGroup recommendView = null;
            // Mode 1 uses the column view and mode 2 uses QuitRecommendGamesView. Both callbacks
            // do the same work: they report the picked game's name, dismiss, then notify the
            // listener.
            switch (mode) {
                case 1:
                    QuitRecommendGamesColumnView adListView_1 = new QuitRecommendGamesColumnView(getContext());
                    adListView_1.setShowData(gameIds);
                    adListView_1.setGameStartListener(new StringCallback() {
                        @Override
                        public void onResult(String gameId) {
                            // An id with no GameInfo skips the report but still dismisses and
                            // notifies the listener.
                            GameInfo info = AdConfigHolder.getGameInfo(gameId);
                            if (info != null) {
                                new QuitStatReporter().report((byte) 2, (byte) mode, info.getName(), (byte) 1);
                            }
                            dismiss();
                            if (listener != null) {
                                listener.onGameSelected(gameId);
                            }
                        }
                    });
                    recommendView = adListView_1;
                    break;
                case 2:
                    QuitRecommendGamesView adListView_2 = new QuitRecommendGamesView(getContext());
                    adListView_2.setShowData(gameIds);
                    adListView_2.setGameStartListener(new StringCallback() {
                        @Override
                        public void onResult(String gameId) {
                            GameInfo info = AdConfigHolder.getGameInfo(gameId);
                            if (info != null) {
                                new QuitStatReporter().report((byte) 2, (byte) mode, info.getName(), (byte) 1);
                            }
                            dismiss();
                            if (listener != null) {
                                listener.onGameSelected(gameId);
                            }
                        }
                    });
                    recommendView = adListView_2;
                    break;
                default:
                    break;
            }
            if (recommendView != null) {
                recommendLayout.addView(recommendView);
            }
        } else { //推荐部分都不显示
            divider.setVisibility(View.GONE);
            recommendTipView.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
            // Each margin is converted per context through DeviceInfo.pxToDp from 90 left and
            // right, 210 top and 160 bottom. The values are written into the row's existing
            // LinearLayout params.
            params.setMargins(DeviceInfo.pxToDp(getContext(), 90.0F), DeviceInfo.pxToDp(getContext(), 210.0F), DeviceInfo.pxToDp(getContext(), 90.0F), DeviceInfo.pxToDp(getContext(), 160.0F));
        }
        String tip = AppContext.getExitTip();
        // An empty tip, or one over 60 characters, hides the tip view. The limit counts the raw
        // string with any HTML tags, before Html.fromHtml renders it, so a 61-character tip is
        // hidden.
        if (!tip.isEmpty() && tip.length() <= 60) {
            exitTipView.setVisibility(View.VISIBLE);
            exitTipView.setText(Html.fromHtml(tip));
        } else {
            exitTipView.setVisibility(View.GONE);
        }
        recommendTipView.setText(Html.fromHtml(getContext().getResources().getString(R.string.cmgame_sdk_label_game_recommend)));

        cancelButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cmgame_sdk_bg_quit_cancel_2_selector, null));
        quitButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cmgame_sdk_bg_quit_confirm_2_selector, null));

        cancelButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cmgame_sdk_game_yellow));
        quitButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cmgame_sdk_game_red));

        cancelButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        if (DeviceInfo.isPortrait(getContext())) { // 竖版展示信息流广告
            adEnabled = true;
            adContainer = findViewById(R.id.cmgame_sdk_ad_container);

            FeedAdController controller = FeedAdController.getInstance();
            ViewGroup parentView = adContainer;
            String scene = sourceTag;
            String key = extraInfo;

            final MemberInfoRes infoBean = MembershipManager.getMemberInfo();
            // A VIP member gets no ad, and the controller's cached ad views are dropped instead.
            if (infoBean == null || !infoBean.isVip()) {  // 会员不展示广告
                // The switch defaults to true when unset; when it is off, onCreate returns with no
                // ad loaded.
                Boolean result = AdConfigUtils.getValue("", "game_end_feed_ad_switch", true, boolean.class);
                if (!result) {
                    LogUtils.info("gamesdk_ttFeedAdM", "showAd switch is off");
                    return;
                }
                // Order of preference: reuse a cached express view; else create and load one if an
                // express code id is set; else reuse a cached native feed view; else create one if
                // a feed code id is set. With no cache and no code id, no ad appears.
                if (controller.expressAdView != null) {
                    controller.expressAdView.showAd(parentView, scene, key);
                } else {
                    if (!TextUtils.isEmpty(GameSdkAdConfig.getExpressFeedCodeId())) {
                        // New ad views are stored on the controller singleton, so later dialogs
                        // reuse them through showAd rather than creating them again.
                        controller.expressAdView = new ExpressFeedAdView(GameSdkAdConfig.getExpressFeedCodeId());
                        ExpressFeedAdView expressAdView = controller.expressAdView;
                        LogUtils.debug("gamesdk_ttExpressFeedAd", "loadAndShowAd mCodeId:" + expressAdView.codeId);
                        expressAdView.parentView = parentView;
                        expressAdView.scene = scene;
                        expressAdView.reportKey = key;
                        expressAdView.loadAd(true);
                        return;
                    }
                    if (controller.feedAdView != null) {
                        controller.feedAdView.showAd(parentView, scene, key);
                    } else if (!TextUtils.isEmpty(GameSdkAdConfig.getFeedCodeId())) {
                        controller.feedAdView = new NativeFeedAdView(GameSdkAdConfig.getFeedCodeId());
                        NativeFeedAdView feedAdView = controller.feedAdView;
                        LogUtils.debug("gamesdk_ttFeedAd", "loadAndShowAd mCodeId:" + feedAdView.codeId);
                        feedAdView.parentView = parentView;
                        feedAdView.scene = scene;
                        feedAdView.reportKey = key;
                        feedAdView.loadAd(true);
                    }
                }
            } else {
                // Clearing both references means the next non-VIP dialog creates fresh ad views.
                controller.expressAdView = null;
                controller.feedAdView = null;
            }
        }
    }


    @Override
    public void show() {
        super.show();
        // The window is 83% of screen width in portrait and 63% in landscape, truncated to an int.
        // For example, a width of 1080 gives 896 in portrait. Height always wraps content.
        Window dialogWindow = this.getWindow();
        if (null != dialogWindow) {
            final WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            if (DeviceInfo.isPortrait(getContext())) {
                attributes.width = (int) ((double) ViewUtils.getScreenWidth(getContext()) * 0.83);
            } else {
                attributes.width = (int) ((double) ViewUtils.getScreenWidth(getContext()) * 0.63);
                dialogWindow.setGravity(Gravity.CENTER);
            }
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(attributes);
        }
        // 弹出游戏退出弹窗
        new QuitStatReporter().report((byte) 1, (byte) mode, sourceTag, (byte) 1);
    }
}
