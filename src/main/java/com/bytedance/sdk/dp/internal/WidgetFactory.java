/*
 * Builds Draw and Grid widgets as new fragment instances on every call, substituting freshly
 * obtained default params when the caller passes null.
 */
package com.bytedance.sdk.dp.internal;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.draw.DrawFragment;
import com.bytedance.sdk.dp.a.grid.GridFragment;

public final class WidgetFactory implements IDPWidgetFactory {
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    public static volatile WidgetFactory instance = new WidgetFactory();
    private WidgetFactory() {}
    /**
     * 创建 Draw Widget
     *
     * @param params  参数
     */
    @Override
    public final IDPWidget createDraw(final DPWidgetDrawParams params) {
        DrawFragment drawFragment = new DrawFragment();
        // A null argument is replaced by DPWidgetDrawParams.obtain(), so the fragment always
        // receives params.
        drawFragment.setDrawParams(params == null ? DPWidgetDrawParams.obtain() : params);
        return drawFragment;
    }

    /**
     * 创建 Grid Widget
     *
     * @param params  参数
     */
    @Override
    public final IDPWidget createGrid(final DPWidgetGridParams params) {
        GridFragment gridFragment = new GridFragment();
        // Same null substitution as createDraw, using DPWidgetGridParams.obtain().
        gridFragment.setParams(params == null ? DPWidgetGridParams.obtain() : params);
        return gridFragment;
    }
}
