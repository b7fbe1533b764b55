/*
 * Maps style 1 to a draw-feed loader and style 2 to a grid native express loader; any other style
 * gives null.
 */
package com.bytedance.sdk.dp.internal.ad;

class AdLoaderFactory {

    public static AdLoaderBase create(int style, String codeId) {
        if (style == 1) {
            return new ExpressDrawAdLoader(codeId);
        } else if (style == 2) {
            return new NativeExpressAdLoader(codeId);
        }
        return null;
    }

}
