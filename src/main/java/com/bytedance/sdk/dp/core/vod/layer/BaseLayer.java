/*
 * A FrameLayout that acts as a VideoLayer: getView returns the layout itself, and setController
 * stores the LayerController for this layer.
 */
package com.bytedance.sdk.dp.core.vod.layer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.core.vod.LayerController;
import com.bytedance.sdk.dp.core.vod.VideoLayer;

public class BaseLayer extends FrameLayout implements VideoLayer {

    private LayerController controller;

    /**
     * 设置媒体控制器
     * @param controller 媒体控制器
     */
    public void setController(LayerController controller) {
        this.controller = controller;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Protected, so layers are only created through subclasses or this package.
     */
    protected BaseLayer(Context context) {
        super(context);
    }
}
