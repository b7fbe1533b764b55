/*
 * Shows the about screen: a toolbar with an up arrow and title, the app version, and two rows that
 * open the terms of service and privacy policy screens. Views come from findViewCached, and the
 * options handler closes the screen when the up item is chosen.
 */
package com.bridazo.test.module.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.StatusBarUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 关于界面
 *
 */
public final class AboutActivity extends HSAppCompatActivity {

    private HashMap viewCache;

    /**
     * Caches findViewById results by id in a map built on first use; a null result gives no hit,
     * so that id is looked up again on the next call.
     */
    private View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(id) ;
        if (view == null) {
            view = this.findViewById(id) ;
            this.viewCache.put(id, view) ;
        }
        return view;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_layout);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setTranslucentStatusBarView(this);

        ConstraintLayout rootLayout = (ConstraintLayout)this.findViewCached(R.id.rootLayout);
        // Adds the status bar height to the existing top padding so the content starts below the
        // status bar instead of under it.
        rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop() + StatusBarUtils.getStatusBarHeight(this), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
        this.setSupportActionBar((Toolbar)this.findViewCached(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Fetched a second time; either lookup may be null, hence both checks.
        actionBar = this.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(this.getString(R.string.about_s));
        }

        TextView appVersionView = (TextView)this.findViewCached(R.id.appVersionView);
        Intrinsics.checkExpressionValueIsNotNull(appVersionView, "appVersionView");
        // The version shown is a fixed string passed into the app_versions format resource, not
        // read from the installed package.
        appVersionView.setText(this.getString(R.string.app_versions, "1.2.6"));
      
        ((RelativeLayout)this.findViewCached(R.id.userAgreementContainer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AboutActivity.this.startActivity(new Intent(AboutActivity.this, TermsOfServiceActivity.class));
            }
        });
        ((RelativeLayout)this.findViewCached(R.id.privacyPolicyContainer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AboutActivity.this.startActivity(new Intent(AboutActivity.this, PrivacyPolicyActivity.class));
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only this item id closes the screen; a null item or any other id goes to the default
        // handling.
        if (item != null && item.getItemId() == 16908332) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
