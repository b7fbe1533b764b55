/*
 * Shows the terms of service in a WebView, built like the privacy policy screen and using the same
 * layout. The address comes from RemoteConfig under Application/Modules/TermsOfServiceURL, given
 * the term_of_service_url resource. A load error shows the network error group, and retry hides it
 * and loads again. Unlike the privacy screen, no software layer is set, and each retry asks
 * RemoteConfig again.
 */
package com.bridazo.test.module.about;

import android.annotation.SuppressLint;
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

public class TermsOfServiceActivity extends HSAppCompatActivity {
    @Override
    public int getToolbarId() {
        // Matches the toolbar id looked up in onCreate.
        return R.id.b9k;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bridazo.test.R.layout.activity_privacy_policy_and_terms_service);

        Toolbar toolbar = (Toolbar) findViewById(R.id.b9k);
        toolbar.setTitle(getString(com.bridazo.test.R.string.terms_of_service));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TermsOfServiceActivity.this.finish();
            }
        });

        final View networkErrorGroup = findViewById(com.bridazo.test.R.id.net_work_error_group);
        final WebView webView = (WebView) findViewById(com.bridazo.test.R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // No-cache mode sends every load to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                networkErrorGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps each followed link inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });

        final String url = getString(com.bridazo.test.R.string.term_of_service_url);
        webView.loadUrl(RemoteConfig.getValue(url, new String[]{"Application", "Modules", "TermsOfServiceURL"}));

        Button networkRetryButton = (Button) findViewById(com.bridazo.test.R.id.net_work_error_button);
        networkRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorGroup.setVisibility(View.INVISIBLE);
                // Resolves the address again on each tap, so a RemoteConfig value that changed
                // after onCreate is picked up.
                webView.loadUrl(RemoteConfig.getValue(url, new String[]{"Application", "Modules", "TermsOfServiceURL"}));
            }
        });
    }

}
