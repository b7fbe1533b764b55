/*
 * Builds a draw-feed widget from the video SDK using the ad code id from remote config and the
 * given listener, and hands out the widget's fragment for hosting.
 */
package com.weldeza.sports.ads;

import android.support.v4.app.Fragment;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;

/**
 * 短视频组件持有类
 */

public final class ShortVideoHolder {

  private IDPWidget widget;

  public ShortVideoHolder(ShortVideoDrawListener listener) {
    String codeId = DefaultConfig.getString("",
        new String[]{"Application", "Modules", "ShortVideo", "TTVideo", "AdCodeId",});
    ShortVideoManager.getInstance();
    widget = ShortVideoManager.createWidget(DPWidgetDrawParams.obtain()
        .adCodeId(codeId) // Draw Feed流代码位id
        .hideClose(true, null)
        .listener(listener));
  }

  public Fragment getFragment() {
    // createWidget returns null when the SDK throws, and then no fragment is given.
    return widget != null ? widget.getFragment() : null;
  }

}
