/*
 * Shows the privacy policy in a WebView under a toolbar whose back arrow closes the screen. The
 * page address comes from RemoteConfig under Application/Modules/PrivacyPolicyURL, given the
 * privacy_policy_url string resource. It is resolved once in onCreate. A load error reveals the
 * network error group, and its retry button hides the group and reloads that same address.
 */
package com.bridazo.test.module.about;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.bridazo.test.HSAppCompatActivity;
import com.weldeza.sports.ads.R;
import com.weldeza.sports.ads.RemoteConfig;

public class PrivacyPolicyActivity extends HSAppCompatActivity {
    @Override
    public int getToolbarId() {
        // Same toolbar id that onCreate looks up, taken from the ads library's R class.
        return R.id.b9k;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bridazo.test.R.layout.activity_privacy_policy_and_terms_service);

        Toolbar toolbar = (Toolbar) findViewById(R.id.b9k);
        toolbar.setTitle(getString(com.bridazo.test.R.string.privacy_policy));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyActivity.this.finish();
            }
        });

        final View networkErrorGroup = findViewById(com.bridazo.test.R.id.net_work_error_group);
        final WebView webView = (WebView) findViewById(com.bridazo.test.R.id.web_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // render the page with a software layer
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages are fetched from the network and not the cache, so a changed policy shows on the
        // next load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A later successful load does not hide this group again; only the retry button
                // hides it.
                networkErrorGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        final String url = getString(com.bridazo.test.R.string.privacy_policy_url);
        // Resolved once here; the retry below reuses this value and does not ask RemoteConfig
        // again.
        final String policyUrl = RemoteConfig.getValue(url, new String[]{"Application", "Modules", "PrivacyPolicyURL"});
        webView.loadUrl(policyUrl);

        Button networkRetryButton = (Button) findViewById(com.bridazo.test.R.id.net_work_error_button);
        networkRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorGroup.setVisibility(View.INVISIBLE);
                webView.loadUrl(policyUrl);
            }
        });
    }
}
