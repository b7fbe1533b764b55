/*
 * A RelativeLayout that holds a WebView reference, a site title, an avatar URL and a status
 * listener, exposing the title, avatar and page URL through getters.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class ProgressWebView extends RelativeLayout {

  private String websiteTitle;
  private String avatarUrl;
  private WebView webView;

  private Context context;
  private WebViewStatusChangedListener listener;



  public ProgressWebView(Context context) {
    super(context);
    this.context = context;
  }

  public ProgressWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public String getWebsiteTitle() {
    return websiteTitle;
  }

  /**
   * Returns an empty string when no WebView is set; otherwise it returns the WebView's current
   * URL, which can itself be null.
   */
  public String getWebsiteUrl() {
    if (null == webView) {
      return "";
    }
    return webView.getUrl();
  }

  public void setWebViewStatusChangedListener(WebViewStatusChangedListener listener) {
    this.listener = listener;
  }

  /**
   * Abstract base for status listeners; this view only stores the instance passed to the setter.
   */
  public static abstract class WebViewStatusChangedListener {

  }

}
