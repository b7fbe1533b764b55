/*
 * Popup menu with login, refresh, feedback and exit items. Each click goes to a MoreMenuListener,
 * then the popup closes itself with a slide. dismiss first animates the content sideways over 200
 * ms and calls PopupWindow.dismiss only after the animation ends. It uses animationDone to tell
 * the two passes apart. slideDirection, set by the caller, decides which way the menu slides.
 */
package com.weldeza.sports.ads;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcm.cmgame.R;

public final class MoreMenuPopup extends PopupWindow implements View.OnClickListener {
    public MoreMenuListener listener;
    boolean animationDone;
    public int slideDirection;
    public int offsetY;
    public int offsetX;

    public MoreMenuPopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.cmgame_sdk_popup_window_more_list, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView loginView = contentView.findViewById(R.id.cmgame_sdk_item_login_tv);
        // The login text row shows only when logged in. An empty stored masked number gives the
        // login label; any stored number gives the logged label.
        if (AppContext.isLoggedIn()) {
            loginView.setVisibility(View.VISIBLE);
            String phone = SpUtils.getString("key_masked_mobile", "");
            loginView.setText(TextUtils.isEmpty(phone) ? R.string.cmgame_sdk_item_login : R.string.cmgame_sdk_item_logged);
            loginView.setOnClickListener(this);
        } else {
            loginView.setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.cmgame_sdk_item_login).setOnClickListener(this);
        contentView.findViewById(R.id.cmgame_sdk_item_refresh).setOnClickListener(this);
        contentView.findViewById(R.id.cmgame_sdk_item_feedback).setOnClickListener(this);
        contentView.findViewById(R.id.cmgame_sdk_item_exit).setOnClickListener(this);
        setOutsideTouchable(true);
        // Animation style 0 turns off the window's own animation, so only the translation in
        // dismiss is seen.
        setAnimationStyle(0);
    }

    @Override
    public void dismiss() {
        // Second pass: once the slide has ended the flag is true and the real dismiss runs.
        // Nothing here resets the flag, so any later dismiss of this instance closes at once
        // without sliding.
        if (animationDone) {
            super.dismiss();
            return;
        }
        View contentView = getContentView();
        float distance = 0;
        // Direction 1 slides right by the measured width and 2 slides left; any other value leaves
        // distance 0, so the menu holds still for 200 ms before closing. For example, a 300 px
        // wide menu with direction 2 moves from 0 to -300.
        switch (slideDirection) {
            case 1:
                distance = contentView.getMeasuredWidth();
                break;
            case 2:
                distance = -contentView.getMeasuredWidth();
                break;
        }
        ObjectAnimator duration = ObjectAnimator.ofFloat(contentView, "translationX", 0, distance).setDuration(200L);
        duration.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting the flag before calling dismiss again sends that call down the early
                // path instead of starting another animation.
                animationDone = true;
                MoreMenuPopup.this.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        duration.setInterpolator(new AccelerateInterpolator());
        duration.start();
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four items, such as the login text row, match no branch and only
        // dismiss.
        int id = v.getId();
        if (R.id.cmgame_sdk_item_refresh == id) {  // 刷新按钮
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (R.id.cmgame_sdk_item_feedback == id) { // 反馈按钮
            if (listener != null) {
                listener.onFeedback();
            }
        } else if (R.id.cmgame_sdk_item_login == id) {
            // The entry report is sent before the listener check, so it goes out even with no
            // listener.
            new EntryReporter().report("右上角反馈入口", 2, "", "");
            if (listener != null) {
                listener.onLogin();
            }
        } else if (R.id.cmgame_sdk_item_exit == id) { // 退出按钮
            if (listener != null) {
                listener.onExit();
            }
        }
        // Every click, with or without a listener, starts the closing slide.
        dismiss();
    }

    public interface MoreMenuListener {
        void onRefresh();

        void onFeedback();

        void onLogin();

        void onExit();
    }


}
