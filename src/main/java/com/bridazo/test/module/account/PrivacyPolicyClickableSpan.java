package com.bridazo.test.module.account;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bridazo.test.module.about.PrivacyPolicyActivity;

/**
 * Link span that opens the privacy policy screen from the login screen.
 */
public final class PrivacyPolicyClickableSpan extends ClickableSpan {
    final LoginByWeChatActivity loginActivity;

    PrivacyPolicyClickableSpan(LoginByWeChatActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.loginActivity, PrivacyPolicyActivity.class);
        // setFlags replaces any existing flags, so it must run before addFlags. Together they set
        // CLEAR_TOP and SINGLE_TOP, which reuses an existing policy screen instead of stacking a
        // new one.
        intent.setFlags(67108864);
        intent.addFlags(536870912);
        this.loginActivity.startActivity(intent);
    }
}
