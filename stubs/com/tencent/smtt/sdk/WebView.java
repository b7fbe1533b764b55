// Stand-in for the X5 web engine's WebView (Tencent TBS, not served): the system WebView, with the
// X5 form of setWebViewClient, whose client gets the X5 request, error and response types.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * In this stub the class extends the system WebView, unlike X5, whose WebView is a FrameLayout
 * around its own engine.
 */
public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public void setWebViewClient(final WebViewClient client) {
        super.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, final WebResourceRequest request, final WebResourceError error) {
                client.onReceivedError(WebView.this, request::getUrl, new com.tencent.smtt.export.external.interfaces.WebResourceError() {
                    @Override
                    public int getErrorCode() {
                        return error.getErrorCode();
                    }

                    @Override
                    public CharSequence getDescription() {
                        return error.getDescription();
                    }
                });
            }

            @Override
            public void onReceivedHttpError(android.webkit.WebView view, WebResourceRequest request, android.webkit.WebResourceResponse response) {
                client.onReceivedHttpError(WebView.this, request::getUrl, new WebResourceResponse(response.getMimeType(),
                        response.getEncoding(), response.getStatusCode(), response.getData()));
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
                // Only cancel reaches the client in this stub, unlike the X5 handler, which can
                // also proceed.
                client.onReceivedSslError(WebView.this, handler::cancel, error::getPrimaryError);
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
                return toAndroid(client.shouldInterceptRequest(WebView.this, request::getUrl));
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
                return toAndroid(client.shouldInterceptRequest(WebView.this, url));
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }
        });
    }

    /**
     * The status code is not carried over in this stub, unlike X5, which keeps it.
     */
    static android.webkit.WebResourceResponse toAndroid(WebResourceResponse response) {
        return response == null ? null
                : new android.webkit.WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
    }
}
