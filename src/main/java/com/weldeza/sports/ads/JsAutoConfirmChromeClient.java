/*
 * Answers every JavaScript alert, confirm, prompt and beforeunload dialog from a WebView at once
 * by confirming it and returning true. The WebView therefore shows no dialog, and the page goes on
 * as if the user had accepted.
 */
package com.weldeza.sports.ads;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * @brief 避免js调用alert等方法时产生弹窗。
 */
public final class JsAutoConfirmChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        result.confirm();
        // Returning true tells WebView the dialog was handled, so it shows none of its own.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        // Confirming beforeunload lets every navigation away from the page proceed without asking.
        result.confirm();
        return true;
    }
}
