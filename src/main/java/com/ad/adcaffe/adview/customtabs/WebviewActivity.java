/*
 * Shows the URL from the "extra.url" intent extra in a full-screen WebView with close, back and
 * forward buttons. Links whose scheme is not http or https go to the system as view intents, while
 * http and https pages stay in the WebView. A download started by the page opens in a Custom Tab
 * instead, and the shouldFinish flag set at that point makes the activity close itself when it
 * next resumes. The back and forward buttons are shown only when onPageFinished finds history in
 * that direction.
 */
package com.ad.adcaffe.adview.customtabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldeza.sports.ads.IntentResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.vallara.ads.R;

public class WebviewActivity extends Activity {

	/**
	 * Always this activity; DownloadStarter uses it as its context and as the source of the tab's
	 * animations.
	 */
	private Activity hostActivity;
	private WebView webView;
	private AppCompatImageView closeButton;
	private AppCompatImageView backButton;
	private AppCompatImageView forwardButton;
	/**
	 * Set once a download has been handed to a Custom Tab; onResume reads it so that coming back
	 * from the tab ends this activity.
	 */
	private boolean shouldFinish = false;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		hostActivity = this;
		closeButton = (AppCompatImageView) findViewById(R.id.webview_activity_close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				finish();
			}
		});
		String url = this.getIntent().getStringExtra("extra.url");
		webView = (WebView) findViewById(R.id.webview);
		// The webViewClient field is initialised when the instance is built, so it is already
		// non-null when onCreate runs.
		webView.setWebViewClient(webViewClient);
		WebSettings webSettings = this.webView.getSettings();
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(2);
		}

		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Downloads go to DownloadStarter instead of being fetched by the WebView.
		webView.setDownloadListener(new DownloadStarter());
		webView.loadUrl(url);
		backButton = (AppCompatImageView) findViewById(R.id.webview_activity_back_button);
		// Both navigation buttons start hidden; onPageFinished reveals them once there is history.
		backButton.setVisibility(View.INVISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				// With no history left, back closes the activity, just as the close button does.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}

			}
		});
		forwardButton = (AppCompatImageView) findViewById(R.id.webview_activity_forward_button);
		forwardButton.setVisibility(View.INVISIBLE);
		forwardButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				if (webView.canGoForward()) {
					webView.goForward();
				}

			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back walks the WebView history first, and reaches the default handling only on
		// the first page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {// 监听返回键
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Downloads are opened in a Custom Tab, preferring a browser that supports Custom Tabs
	final class DownloadStarter implements DownloadListener {
		private DownloadStarter() {
		}

		/**
		 * Picks a Custom Tabs browser once and caches it in the static IntentResolver.value, so
		 * later downloads skip the package scan. For example, if exactly one installed web handler
		 * offers the Custom Tabs service, that handler is chosen directly.
		 */
		public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			Uri uri = Uri.parse(url);
			CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
			builder.setStartAnimations(hostActivity, R.anim.slide_in_right, R.anim.slide_out_left);
			builder.setExitAnimations(hostActivity, R.anim.slide_in_right, R.anim.slide_out_left);
			CustomTabsIntent customTabsIntent = builder.build();
			Context context = hostActivity;
			if (IntentResolver.value == null) {
				PackageManager packageManager = context.getPackageManager();
				// A generic web view intent, used only to learn which apps handle web links and
				// which one is the default.
				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
				ResolveInfo defaultInfo = packageManager.resolveActivity(viewIntent, 0);
				String defaultPackage = null;
				if (defaultInfo != null) {
					defaultPackage = defaultInfo.activityInfo.packageName;
				}

				// Keeps each web handler that also exposes the Custom Tabs service; a package
				// matched by several activities can be added more than once.
				List resolvedActivities = packageManager.queryIntentActivities(viewIntent, 0);
				ArrayList customTabsPackages = new ArrayList();
				Iterator iterator = resolvedActivities.iterator();

				while (iterator.hasNext()) {
					ResolveInfo info = (ResolveInfo) iterator.next();
					Intent serviceIntent = new Intent();
					serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
					serviceIntent.setPackage(info.activityInfo.packageName);
					if (packageManager.resolveService(serviceIntent, 0) != null) {
						customTabsPackages.add(info.activityInfo.packageName);
					}
				}

				// With no capable browser the cache stays null, so the scan runs again on the next
				// download.
				if (customTabsPackages.isEmpty()) {
					IntentResolver.value = null;
				} else if (customTabsPackages.size() == 1) {
					IntentResolver.value = (String) customTabsPackages.get(0);
				} else if (!TextUtils.isEmpty(defaultPackage) && !IntentResolver.canHandleIntent(context, viewIntent)
						&& customTabsPackages.contains(defaultPackage)) {
					IntentResolver.value = defaultPackage;
				} else if (customTabsPackages.contains("com.android.chrome")) {
					IntentResolver.value = "com.android.chrome";
				} else if (customTabsPackages.contains("com.chrome.beta")) {
					IntentResolver.value = "com.chrome.beta";
				} else if (customTabsPackages.contains("com.chrome.dev")) {
					IntentResolver.value = "com.chrome.dev";
				} else if (customTabsPackages.contains("com.google.android.apps.chrome")) {
					IntentResolver.value = "com.google.android.apps.chrome";
				}
			}
			String packageName = IntentResolver.value;
			// A null or empty package leaves the intent unpinned, so the system chooses the
			// handler.
			if ((packageName != null) && packageName.length() > 0) {
				customTabsIntent.intent.setPackage(packageName);
			}
			customTabsIntent.launchUrl(hostActivity, uri);
			shouldFinish = true;
		}
	}

	private WebViewClient webViewClient = new WebViewClient() {

		// For example, "mailto:a@b" has the scheme "mailto", so a view intent is started and true
		// keeps the WebView from loading the link.
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {

			Context context = view.getContext();

			try {
				String scheme = Uri.parse(url).getScheme();
				if (!TextUtils.isEmpty(scheme)) {
					if (!scheme.equals("http") && !scheme.equals("https")) {
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
						// The new-task flag is needed because the intent is started from the
						// application context, not from an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if (intent.resolveActivity(context.getPackageManager()) != null) {
							context.getApplicationContext().startActivity(intent);
						}

						// Returns true even when no app resolves the intent, so the link is
						// dropped rather than loaded.
						return true;
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}

			// Scheme-less URLs, http and https links, and any exception all fall through to false,
			// so the WebView loads them itself.
			return false;
		}

		public void onPageFinished(WebView view, String url) {
			// Checked after every page load, because navigation changes which directions have
			// history.
			if (webView.canGoBack()) {
				backButton.setVisibility(View.VISIBLE);
			} else
				backButton.setVisibility(View.INVISIBLE);
			if (webView.canGoForward()) {
				forwardButton.setVisibility(View.VISIBLE);
			} else
				forwardButton.setVisibility(View.INVISIBLE);

			super.onPageFinished(view, url);
		}
	};

	@Override
	protected void onResume() {
		// The first resume after onCreate sees false; only a resume after a download hand-off
		// closes the activity.
		if (shouldFinish) {
			finish();
		}
		super.onResume();
	}

}
