/*
 * Bottom sheet for one game that offers share, feedback, reload and bind actions. onCreate sets up
 * the window and then asks GameInfoCache for this game's info. If the callback gets a non-empty
 * list, it fills in the icon, name, slogan, online count and user id, and attaches the click
 * handlers. onClick does one of three things: it starts a CmShare share with the game and scene
 * ids, it reports a share action, or it forwards to the optional GameMoreListener. It then
 * dismisses the dialog. AppContext flags decide whether the share section and the bind row appear.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.common.view.CmGameRoundImageView;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.sharelib.CmShare;
import com.cmcm.cmgame.sharelib.CmShareBean;
import com.cmcm.cmgame.sharelib.gamemoneysdk_share_info;

import java.util.ArrayList;
import java.util.List;

public final class GameMoreDialog extends Dialog implements View.OnClickListener
{
    /**
     * Optional receiver. Every use checks it for null, so leaving it unset only skips the
     * callbacks.
     */
    public GameMoreListener listener;
    /**
     * Game and scene ids go into every share and share report. The scene id also decides whether
     * buildExtParam adds parameters.
     */
    String gameId;
    int sceneId;

    public GameMoreDialog(Activity activity, String gameId, int sceneId)
    {
        super(activity, R.style.cmgamesdk_dialog);
        this.gameId = gameId;
        this.sceneId = sceneId;
    }

    /**
     * Only scene ids 100002 to 200000 inclusive get the extra parameters; scene 100005, for
     * example, yields "app_id=...&scene_id=100005&parent_uid=...&timestamp=<current ms>". Every
     * other scene gets "". The values are not URL-encoded.
     */
    private static String buildExtParam(int sceneId)
    {
        if (sceneId >= 100002 && sceneId <= 200000) {
            String appId = AppContext.getAppId();
            String parentUid = AppContext.getParentUid();
            long timestamp = System.currentTimeMillis();
            return "app_id=" + appId + "&scene_id=" + sceneId + "&parent_uid=" + parentUid + "&timestamp=" + timestamp;
        }else {
            return "";
        }
    }

    @Override
    public final void onClick(View v)
    {
        GameMoreListener gameMoreListener;
        int id = v.getId();
        // The WEIXIN and WEIXIN_CIRCLE branches call onShareSuccess as soon as to() returns,
        // without waiting for any result.
        if (id == R.id.share_wechat_friend_ly) {
            // Web-page share: action carries the scene id and extParam carries the query string
            // from buildExtParam.
            new CmShare()
                    .with(getContext())
                    .action(sceneId)
                    .gameId(gameId)
                    .extParam(buildExtParam(sceneId))
                    .type(CmShare.SHARE_TYPE.SEND_WEB)
                    .media(CmShare.SHARE_MEDIA.WEIXIN)
                    .to();

            if(listener!=null){
                gameMoreListener = listener;
                gameMoreListener.onShareSuccess();
            }
        } else if (id == R.id.share_wechat_friend_circle_ly) {
            new CmShare()
                    .with(getContext())
                    .action(sceneId)
                    .gameId(gameId)
                    .extParam(buildExtParam(sceneId))
                    .type(CmShare.SHARE_TYPE.SEND_WEB)
                    .media(CmShare.SHARE_MEDIA.WEIXIN_CIRCLE)
                    .to();

            if(listener!=null){
                gameMoreListener = listener;
                gameMoreListener.onShareSuccess();
            }
        } else if (id == R.id.share_qq_friend_ly) {
            new CmShare()
                    .with(getContext())
                    .action(sceneId)
                    .gameId(gameId)
                    .extParam(buildExtParam(sceneId))
                    .type(CmShare.SHARE_TYPE.SEND_WEB)
                    .media(CmShare.SHARE_MEDIA.QQ)
                    .to();
        } else if (id == R.id.share_qzone_ly) {
            new CmShare()
                    .with(getContext())
                    .action(sceneId)
                    .gameId(gameId)
                    .extParam(buildExtParam(sceneId))
                    .type(CmShare.SHARE_TYPE.SEND_WEB)
                    .media(CmShare.SHARE_MEDIA.QZONE)
                    .to();
        } else if (id == R.id.layout_feedback) {
            if(listener!=null){
                gameMoreListener = listener;
                gameMoreListener.onFeedback();
            }
        } else if (id == R.id.layout_reload) {
            if(listener!=null){
                gameMoreListener = listener;
                gameMoreListener.onReload();
            }
        }else if (id == R.id.layout_bind) {
            if(listener!=null){
                gameMoreListener = listener;
                gameMoreListener.onBind();
            }
        } else if (id == R.id.butn_cancel) {
            if (AppContext.isShareEnabled()) {
                CmShareBean cmShareBean = new CmShareBean();
                cmShareBean.setGameId(gameId);
                cmShareBean.setAction(sceneId);
                new gamemoneysdk_share_info().reportShareAction(cmShareBean,"3");
            }
        }
        // Runs for every click, including ids not matched above, so any handled click closes the
        // sheet.
        dismiss();
    }

    @Override
    protected final void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.cmgame_sdk_dialog_game_more_list);
        // Touches outside the sheet do not close it.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width, content-height window
        // pinned to the bottom.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);

        // Anonymous ArrayList subclass with an instance initializer, producing a one-element list
        // that holds this dialog's game id.
        ArrayList<String> gameIds = new ArrayList<String>(1) {{
            add(gameId);
        }};
        // All view content, click listeners and visibility rules are set inside this callback. If
        // it delivers an empty list, the buttons get no listeners and the fields stay as the
        // layout defines them.
        GameInfoCache.loadGameInfos(gameIds, new GameInfoCache.LoadCallback() {
            @Override
            public final void onLoaded(List<GameInfo> gameList)
            {
                if (!CollectionUtils.isNotEmpty(gameList)) {
                    return;
                }
                // A single id was requested, so only the first entry is used.
                GameInfo gameInfo = gameList.get(0);
                CmGameRoundImageView cmGameRoundImageView = findViewById(R.id.icon_image);
                ImageLoadUtils.load(getContext(), gameInfo.getIconUrlSquare(), cmGameRoundImageView, 0);
                TextView textName = findViewById(R.id.text_name);
                textName.setText(gameInfo.getName());
                TextView textDes = findViewById(R.id.text_des);
                textDes.setText(gameInfo.getSlogan());
                TextView textNum = findViewById(R.id.text_num);
                // Stored int keyed by the game id; it is 0 when no value has been saved, which
                // then shows as 0 in the formatted text.
                int onlineNum = SpUtils.getInt(gameInfo.getGameId(), 0);
                String onlineNumText = String.format(getContext().getResources().getString(R.string.cmgame_sdk_format_online_num), onlineNum);
                textNum.setText(onlineNumText);
                TextView textUid = findViewById(R.id.text_uid);
                String userId = LoginManager.Holder.getInstance().getUidString();
                String userText = "用戶: " + userId;
                textUid.setText(userText);
                TextView textBind = findViewById(R.id.text_bind);
                findViewById(R.id.share_wechat_friend_ly).setOnClickListener(GameMoreDialog.this);
                findViewById(R.id.share_wechat_friend_circle_ly).setOnClickListener(GameMoreDialog.this);
                findViewById(R.id.share_qq_friend_ly).setOnClickListener(GameMoreDialog.this);
                findViewById(R.id.share_qzone_ly).setOnClickListener(GameMoreDialog.this);
                findViewById(R.id.layout_feedback).setOnClickListener(GameMoreDialog.this);
                findViewById(R.id.layout_reload).setOnClickListener(GameMoreDialog.this);
                findViewById(R.id.layout_bind).setOnClickListener(GameMoreDialog.this);
                findViewById(R.id.butn_cancel).setOnClickListener(GameMoreDialog.this);
                // When sharing is disabled, the divider, title and share group are removed from
                // the layout. Otherwise showing the share options is reported as action "1".
                if (!AppContext.isShareEnabled()) {
                    findViewById(R.id.line_share).setVisibility(View.GONE);
                    findViewById(R.id.share_title).setVisibility(View.GONE);
                    findViewById(R.id.share_group).setVisibility(View.GONE);
                } else {
                    CmShareBean cmShareBean = new CmShareBean();
                    cmShareBean.setGameId(gameId);
                    cmShareBean.setAction(sceneId);
                    new gamemoneysdk_share_info().reportShareAction(cmShareBean,"1");
                }
                if(!AppContext.isBindEnabled()){
                    // INVISIBLE keeps the row's space in the layout, unlike GONE used for the
                    // share section.
                    findViewById(R.id.layout_bind).setVisibility(View.INVISIBLE);
                }else{
                    // login is true when no masked mobile is stored, so the row shows the login
                    // text; a stored value shows the logged text instead.
                    boolean login = TextUtils.isEmpty(SpUtils.getString("key_masked_mobile", ""));
                    textBind.setText(login ? R.string.cmgame_sdk_item_login : R.string.cmgame_sdk_item_logged);
                }
            }
        });
    }

    @Override
    public final void show()
    {
        super.show();
    }

    /**
     * Callbacks invoked from onClick just before the dialog dismisses; at most one fires per
     * click.
     */
    public interface GameMoreListener
    {
        void onShareSuccess();

        void onFeedback();

        void onBind();

        void onReload();
    }
}
