/*
 * Handles the close button of the draw feed. If the host supplied a close listener, that listener
 * takes the click; otherwise the hosting activity is finished. In both cases the host's draw
 * listener is then told through onDPClose. An exception thrown by either host callback is logged
 * and not rethrown, so a failing close listener does not stop onDPClose.
 */
package com.bytedance.sdk.dp.draw;

import android.view.View;

import com.bytedance.sdk.dp.utils.Logger;

class CloseClickListener implements View.OnClickListener {
    final DrawFragment fragment;

    CloseClickListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.drawParams != null && fragment.drawParams.mCloseListener != null) {
            try {
                fragment.drawParams.mCloseListener.onClick(v);
            } catch (Throwable e) {
                Logger.error("DPDrawFragment", "error occurred: IDPDrawListener.mCloseListener.onClick()", e);
            }
        } else {
            // The host activity is null once the fragment is detached, and then nothing is closed.
            if (fragment.getHostActivity() != null) {
                fragment.getHostActivity().finish();
            }
        }

        if (fragment.drawParams != null && fragment.drawParams.mListener != null) {
            try {
                fragment.drawParams.mListener.onDPClose();
            } catch (Throwable e) {
                Logger.error("DPDrawFragment", "error occurred: IDPDrawListener.onDPClose()", e);
            }
        }
    }
}
