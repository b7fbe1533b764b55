/* Short-video SDK class the first commit names but does not hold: shows the dislike panel (placed within the callback's bounds) and, when its reason is picked, confirms the dislike. */
package com.bytedance.sdk.dp.core.view.dislike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.sdk.dp.R;

public final class DislikeManager {
    private static final DislikeManager INSTANCE = new DislikeManager();
    private DislikeDialog.Callback callback;

    public static DislikeManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, View anchor, final DislikeOption.Listener listener, DislikeDialog.Callback callback) {
        this.callback = callback;
        final DislikeOption option = new DislikeOption(activity.getString(R.string.ttdp_dislike_index_dislike_text));
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.ttdp_dislike_index_dislike_hint)
                .setItems(new CharSequence[]{option.text}, (d, which) -> listener.onClick(option))
                .create();
        dialog.show();
        DislikeDialog.Callback.Bounds bounds = callback.getBounds();
        if (bounds != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.TOP;
            params.y = bounds.top;
            dialog.getWindow().setAttributes(params);
        }
    }

    public void showOptionDetail(Context context, DislikeOption option, View anchor) {
        DislikeDialog.Callback pending = callback;
        callback = null;
        if (pending != null) {
            pending.onDislike();
        }
    }
}
