/*
 * Dialog that shows one popup item's image with a close button. setItemAndShow stores the item
 * before calling show, and initViews reads popItem to load the picture. A tap on the image either
 * opens the item's on_click value as a web page or starts a game by that id. It then dismisses the
 * dialog and marks the popup clicked, so ClickedInterceptor can block it later.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.magicdialog.bean.PopItemBean;

public final class MagicDialogView extends BaseDialog implements View.OnClickListener {
    private PopItemBean popItem;

    public MagicDialogView(Activity activity) {
        super(activity);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.cmgame_sdk_magic_dialog_activity;
    }

    @Override
    public final void initViews() {
        String picture_url = this.popItem.getPicture_url();
        findViewById(R.id.cmgame_sdk_dialog_close).setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.cmgame_sdk_dialog_image);
        ImageLoadUtils.load(getContext(), picture_url, imageView, 0);
        imageView.setOnClickListener(this);
    }

    public final void setItemAndShow(PopItemBean popItemBean) {
        // A null item is ignored and no dialog is shown.
        if (popItemBean != null) {
            this.popItem = popItemBean;
            super.show();
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Close only dismisses the dialog; it does not mark the popup clicked, so only image taps
        // feed ClickedInterceptor.
        if (id != R.id.cmgame_sdk_dialog_close) {
            if (id == R.id.cmgame_sdk_dialog_image) {
                Context context = getContext();
                PopItemBean popItemBean = this.popItem;
                if (popItemBean != null) {
                    int click_type = popItemBean.getClick_type();
                    String on_click = popItemBean.getOn_click();
                    // 1 opens a web page, 2 starts a game
                    if (click_type != 1) {
                        // Any click_type other than 1 or 2 does nothing beyond dismissing and
                        // marking the popup clicked.
                        if (click_type == 2) {
                            try {
                                // A failure to start the game is swallowed; the dialog is still
                                // dismissed and marked clicked below.
                                CmGameSdk.startGameById(on_click);
                            } catch (Exception unused) {
                            }
                        }
                    } else {
                        context.startActivity(new android.content.Intent(context, com.component.baseapp.webview.WebViewActivity.class).putExtra("bundle_extra_url", on_click));
                    }
                }
                dismiss();
                MagicDialogManager.getInstance();
                MagicDialogManager.markClicked(this.popItem.getPopups_id());
                return;
            }
            return;
        }
        dismiss();
    }
}
