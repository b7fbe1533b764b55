/*
 * Shows the outcome of a cash withdrawal. When the intent's success extra is true, the inflated
 * layout is left as it is. Otherwise, including when the extra is absent, the result image, result
 * text and second step switch to a failure look, and the error code extra is logged. The root
 * layout's top padding grows by the status bar height, and the current time is stamped. Both the
 * OK button and the toolbar's up item close the screen.
 */
package com.bridazo.test.main.goldcoin;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.StatusBarUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class DrawCashResultActivity extends HSAppCompatActivity {
    private HashMap viewCache;
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * The int id autoboxes to an Integer key, so repeated lookups of the same id hit the same
     * entry. A null result is stored but reads back as a miss.
     */
    private View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        //noinspection Unchecked
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_draw_case_result);
        StatusBarUtils.setTransparentStatusBar((Activity) this);
        StatusBarUtils.setTranslucentStatusBarView((Activity) this);
        // Only the top padding changes, and the other three sides are written back as read. For
        // example, a top of 16 px plus a 72 px status bar gives 88 px, so content clears the
        // transparent status bar.
        ConstraintLayout rootLayout = (ConstraintLayout) findCachedView(R.id.rootLayout);
        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(R.id.rootLayout);
        int paddingLeft = constraintLayout.getPaddingLeft();
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findCachedView(R.id.rootLayout);
        int paddingTop = constraintLayout2.getPaddingTop() + StatusBarUtils.getStatusBarHeight(this);
        ConstraintLayout constraintLayout3 = (ConstraintLayout) findCachedView(R.id.rootLayout);
        int paddingRight = constraintLayout3.getPaddingRight();
        ConstraintLayout constraintLayout4 = (ConstraintLayout) findCachedView(R.id.rootLayout);
        rootLayout.setPadding(paddingLeft, paddingTop, paddingRight, constraintLayout4.getPaddingBottom());
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        // The up arrow is enabled only when an action bar exists after setting the toolbar.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // A missing extra defaults to false, so launching without it shows the failure look.
        if (!getIntent().getBooleanExtra("EXTRA_KEY_IS_RESULT_SUCCESS", false)) {
            ((AppCompatImageView) findCachedView(R.id.resultImage)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.draw_cash_close));
            TextView resultText = (TextView) findCachedView(R.id.resultText);
            resultText.setText(getText(R.string.draw_cash_result_fail));
            ((AppCompatImageView) findCachedView(R.id.step1)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.draw_cash_red_right));
            // Both connecting step lines turn red in the failure case.
            findCachedView(R.id.stepLine1).setBackgroundColor(ContextCompat.getColor(this, R.color.draw_cash_red));
            findCachedView(R.id.stepLine2).setBackgroundColor(ContextCompat.getColor(this, R.color.draw_cash_red));
            ((AppCompatImageView) findCachedView(R.id.step2)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.draw_cash_close));
            TextView stepText2 = (TextView) findCachedView(R.id.stepText2);
            stepText2.setText(getText(R.string.draw_cash_fail_reason));
            ((TextView) findCachedView(R.id.stepText2)).setTextColor(ContextCompat.getColor(this, R.color.black_87_transparent));
            // The error code defaults to 0 when absent and is logged as a string under "Reason".
            AnalyticsEvents.logEvent("MePage_WithdrawPage_FailedPage_Viewed", "Reason", String.valueOf(getIntent().getIntExtra("EXTRA_KEY_IS_RESULT_ERR_CODE", 0)));
        } else {
            AnalyticsEvents.logEvent("MePage_WithdrawPage_SucceedPage_Viewed");
        }
        // The stamp is the moment this screen is created, formatted in the device's default
        // locale. It does not come from the intent.
        Date date = new Date();
        TextView time = (TextView) findCachedView(R.id.time);
        time.setText((CharSequence) new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
        ((TextView) findCachedView(R.id.okButton)).setOnClickListener( new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DrawCashResultActivity.this.finish();
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // A null item or any other id goes to the superclass. The matching id finishes the screen
        // and reports the item handled.
        if (menuItem == null || menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
