/*
 * Web client for the comment page: each time a page starts loading, the error view is hidden and
 * the web view shown again, which is how a retry clears an earlier error.
 */
package com.bytedance.sdk.dp.draw;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.sdk.dp.core.web.BaseWebViewClient;

class CommentWebViewClient extends BaseWebViewClient {
    final CommentFragment fragment;

    CommentWebViewClient(CommentFragment commentFragment) {
        fragment = commentFragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.errorView.show(false);
        fragment.webView.setVisibility(View.VISIBLE);
    }
}
