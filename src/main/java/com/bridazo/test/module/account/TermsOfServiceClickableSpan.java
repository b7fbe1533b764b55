/*
 * Opens the terms of service page when its underlined phrase in the login agreement text is
 * tapped. CLEAR_TOP with SINGLE_TOP reuses a running copy of that page in the task, closing
 * activities above it, instead of stacking another.
 */
package com.bridazo.test.module.account;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bridazo.test.module.about.TermsOfServiceActivity;

public final class TermsOfServiceClickableSpan extends ClickableSpan {
    final LoginByWeChatActivity loginActivity;

    TermsOfServiceClickableSpan(LoginByWeChatActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.loginActivity, TermsOfServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.loginActivity.startActivity(intent);
    }
}
