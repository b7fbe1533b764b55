/*
 * Copy trigger for the copy-link view: it keeps the last seven click times and passes the item's
 * id to NumberFormatUtil.copy once the oldest of them is within 3000 ms of now.
 */
package com.bytedance.sdk.dp.draw;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.utils.NumberFormatUtil;

class MultiClickListener implements View.OnClickListener {

    final DrawVideoHolder holder;
    long[] clickTimes;

    MultiClickListener(DrawVideoHolder holder) {
        this.holder = holder;
        this.clickTimes = new long[7];
    }

    @Override
    public void onClick(View v) {
        // 3 秒内连续点击 7 次时复制
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - (3000))) {
            String title = holder.itemData.getItemId();
            if (TextUtils.isEmpty(title)) return;
            NumberFormatUtil.copy(AppContextHolder.getContext(), title);
        }
    }

}
