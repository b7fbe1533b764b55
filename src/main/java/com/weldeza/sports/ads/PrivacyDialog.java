/*
 * Modal privacy consent dialog. It shows a title and text filled with the app name, and turns the
 * terms and privacy policy phrases inside the text into underlined links that open those
 * activities. Agreeing logs an event, stores the grant in PrivacyPrefs, dismisses the dialog and
 * runs onAgree. The other button dismisses it and shows PrivacyRetainDialog with both callbacks.
 * Back finishes the host activity, and outside touches are ignored.
 */
package com.weldeza.sports.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.about.PrivacyPolicyActivity;
import com.bridazo.test.module.about.TermsOfServiceActivity;

public final class PrivacyDialog extends AlertDialog {
    /**
     * Public so a caller can swap the layout and link color before the dialog is created; both are
     * read in onCreate.
     */
    public int layoutId = R.layout.y8;
    public int colorId = R.color.v0;
    private Runnable onAgree;
    private HSAppCompatActivity activity;
    private Runnable onRetain;

    public PrivacyDialog(HSAppCompatActivity activity, Runnable onAgree, Runnable onRetain) {
        super(activity);
        this.activity = activity;
        this.onAgree = onAgree;
        this.onRetain = onRetain;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed and finishes the host activity instead of only dismissing the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    activity.finish();
                    return true;
                }
                return false;
            }
        });
        setCanceledOnTouchOutside(false);

        try {
            // A transparent window lets the layout's own background shape show; a failure is only
            // logged, so the dialog still builds.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String appName = activity.getString(R.string.app_name);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(activity.getString(R.string.b7g, appName));

        String txt = activity.getString(R.string.b79, appName);

        final String terms = activity.getString(R.string.b7f);
        final String policy = activity.getString(R.string.b7_);

        // Each link is placed by finding its phrase in the formatted text; for "Read Terms and
        // Policy" with terms "Terms", start is 5 and end is 10. A phrase that is not found gives
        // -1, and the checks below then skip that link.
        final int termsStart = txt.indexOf(terms);
        final int termsEnd = termsStart + terms.length();
        int policyStart = txt.indexOf(policy);
        int policyEnd = policyStart + policy.length();

        SpannableStringBuilder spannableString = new SpannableStringBuilder(txt);

        if (termsStart >= 0) {
            spannableString.setSpan(new UnderlineSpan(), termsStart, termsEnd, 0);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    activity.startActivity(new Intent(activity, TermsOfServiceActivity.class));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Without a call to super, ClickableSpan's default underline is not drawn, so
                    // the separate UnderlineSpan supplies it while this only sets the color.
                    ds.setColor(ContextCompat.getColor(activity, colorId));
                }
            }, termsStart, termsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (policyStart >= 0) {
            spannableString.setSpan(new UnderlineSpan(), policyStart, policyEnd, 0);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(activity, colorId));
                }
            }, policyStart, policyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        TextView detail = (TextView) findViewById(R.id.ud);
        detail.setClickable(true);
        detail.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links would not
        // respond.
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight hides the color flash when a link is tapped.
        detail.setHighlightColor(Color.parseColor("#00000000"));

        findViewById(R.id.bh0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logEvent("Privacy_Dialog_Agreed");

                // The grant is stored before onAgree runs, so the callback already sees consent
                // recorded.
                PrivacyPrefs.setPrivacyGranted();

                dismiss();

                if (onAgree != null) {
                    onAgree.run();
                }
            }
        });

        findViewById(R.id.c2j).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Declining passes both callbacks on, so consent can still be granted in the
                // retain dialog and onAgree run from there.
                activity.showDialog(new PrivacyRetainDialog(activity, onAgree, onRetain));
            }
        });

        // Logged every time onCreate runs, that is each time the dialog is built.
        AnalyticsEvents.logEvent("Privacy_Dialog_Viewed");
    }
}
