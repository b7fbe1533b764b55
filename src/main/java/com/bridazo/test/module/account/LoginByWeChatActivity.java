/*
 * Shows a sign-in screen whose button checks that the required app is installed, shows a progress
 * overlay and starts a login through the AccountAgency singleton. On success, the callback copies
 * the login flag, nickname, user id, invite code and avatar URL into the MyViewModel singleton's
 * observable fields, returns RESULT_OK and closes the screen. On failure, it hides the overlay and
 * sets the login flag to false. onCreate also pads the root layout below a transparent status bar
 * and builds an agreement text whose two link phrases open separate pages through the clickable
 * span classes. onDestroy clears the login callback.
 */
package com.bridazo.test.module.account;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.button.MaterialButton;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.bridazo.test.model.MyViewModel;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.ObservableData;
import com.weldeza.sports.ads.StatusBarUtils;

import java.util.HashMap;

public final class LoginByWeChatActivity extends HSAppCompatActivity {
    /**
     * Maps a view id to the View found for it; created lazily on the first lookup and kept for the
     * activity's life.
     */
    private HashMap viewCache;

    /**
     * Returns the view for id i, calling findViewById only on a cache miss; a null result is
     * stored too, but because get then returns null again, a missing id is looked up anew on every
     * call.
     */
    public final View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Tag passed to every Logger.d call in this activity and its callbacks.
     */
    final String logTag = "LoginByWeChat_Activity";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_login_by_we_chat);
        AnalyticsEvents.logEvent("WechatLogin_Page_Viewed");
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setTranslucentStatusBarView(this);
        // Push the content below the status bar.
        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedViewById(R.id.rootLayout);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findCachedViewById(R.id.rootLayout);
        int paddingLeft = constraintLayout2.getPaddingLeft();
        ConstraintLayout constraintLayout3 = (ConstraintLayout) findCachedViewById(R.id.rootLayout);
        int paddingTop = constraintLayout3.getPaddingTop();
        Context context = this;
        // Adds the status bar height to the layout's own top padding, e.g. 16 px of padding plus a
        // 24 px bar gives 40 px, so content starts below the transparent bar instead of under it.
        int statusBarHeight = paddingTop + StatusBarUtils.getStatusBarHeight(context);
        ConstraintLayout constraintLayout4 = (ConstraintLayout) findCachedViewById(R.id.rootLayout);
        int paddingRight = constraintLayout4.getPaddingRight();
        ConstraintLayout constraintLayout5 = (ConstraintLayout) findCachedViewById(R.id.rootLayout);
        constraintLayout.setPadding(paddingLeft, statusBarHeight, paddingRight, constraintLayout5.getPaddingBottom());
        String privacyPolicyText = getResources().getString(R.string.privacy_policy);
        String teamServiceText = getResources().getString(R.string.terms_of_service);
        // The format string gets the terms text as its first argument and the privacy text as its
        // second, so where each phrase lands depends on the translated template.
        String loginDesString = getResources().getString(R.string.login_privacy_policy_desc_text, new Object[]{teamServiceText, privacyPolicyText});
        SpannableString spannableString2 = new SpannableString(loginDesString);
        CharSequence charSequence = loginDesString;
        // Falls back to the start of the text when a link text is not found.
        int privacyStart = charSequence.toString().indexOf(privacyPolicyText, 0);
        if (privacyStart == -1) {
            privacyStart = 0;
        }
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not styled; the
        // range runs from the match to match plus phrase length, e.g. a 14-character phrase at
        // index 20 covers 20 to 34.
        spannableString2.setSpan(new UnderlineSpan(), privacyStart, privacyPolicyText.length() + privacyStart, 33);
        spannableString2.setSpan(new PrivacyPolicyClickableSpan(this), privacyStart, privacyPolicyText.length() + privacyStart, 33);
        spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_black_50_transparent)), privacyStart, privacyPolicyText.length() + privacyStart, 33);
        // Searched separately in the same string; if both phrases are missing, both sets of spans
        // start at 0 and overlap.
        int termsStart = charSequence.toString().indexOf(teamServiceText, 0);
        if (termsStart == -1) {
            termsStart = 0;
        }
        spannableString2.setSpan(new UnderlineSpan(), termsStart, teamServiceText.length() + termsStart, 33);
        spannableString2.setSpan(new TermsOfServiceClickableSpan(this), termsStart, teamServiceText.length() + termsStart, 33);
        spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_black_50_transparent)), termsStart, teamServiceText.length() + termsStart, 33);
        TextView textView = (TextView) findCachedViewById(R.id.loginPrivacyAgreementView);
        textView.setText(spannableString2);
        TextView textView2 = (TextView) findCachedViewById(R.id.loginPrivacyAgreementView);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan objects,
        // so neither link would open its page.
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
        TextView textView3 = (TextView) findCachedViewById(R.id.loginPrivacyAgreementView);
        // A transparent highlight hides the colored background the TextView otherwise draws behind
        // a tapped link.
        textView3.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
        ((ImageView) findCachedViewById(R.id.closeView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnalyticsEvents.logEvent("WechatLogin_CloseButton_Clicked");
                // Closes without setting a result, so the launching activity sees the default
                // cancelled result.
                LoginByWeChatActivity.this.finish();
            }
        });
        ((MaterialButton) findCachedViewById(R.id.loginButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // WeChat has to be installed to log in with it.
                try {
                    // getApplicationInfo throws NameNotFoundException when the package is not
                    // installed, so the catch below is the usual not-installed path and the null
                    // test is an extra guard; either way the toast is shown and no login starts.
                    if (LoginByWeChatActivity.this.getPackageManager().getApplicationInfo("com.tencent.mm", PackageManager.GET_META_DATA) == null) {
                        Toast.makeText(LoginByWeChatActivity.this, R.string.no_wechat, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    Toast.makeText(LoginByWeChatActivity.this, R.string.no_wechat, Toast.LENGTH_SHORT).show();
                    return;
                }
                AnalyticsEvents.logEvent("WechatLogin_LoginButton_Clicked");
                Logger.d(LoginByWeChatActivity.this.logTag, "start register in wechat");
                FrameLayout progressbarView = (FrameLayout) LoginByWeChatActivity.this.findCachedViewById(R.id.progressbarView);
                // The overlay stays visible until one of the two callbacks hides it.
                progressbarView.setVisibility(View.VISIBLE);
                // The callback is an anonymous inner class holding this activity; onDestroy clears
                // it through clearLoginCallback.
                AccountAgency.getInstance().login(new AccountAgency.LoginCallback() {
                    @Override
                    public final void onSuccess() {
                        AnalyticsEvents.logEvent("WechatLogin_Enabled");
                        Logger.d(LoginByWeChatActivity.this.logTag, "register success");
                        FrameLayout progressView = (FrameLayout) LoginByWeChatActivity.this.findCachedViewById(R.id.progressbarView);
                        progressView.setVisibility(View.GONE);
                        Logger.d(LoginByWeChatActivity.this.logTag, "filing done");
                        Toast.makeText(LoginByWeChatActivity.this, R.string.login_success, Toast.LENGTH_SHORT).show();
                        // Each singleton lookup and field getter is null-checked, so a missing
                        // model or field skips just that value without stopping the others or the
                        // finish below.
                        MyViewModel model = MyViewModel.getInstance();
                        if (model != null) {
                            ObservableData<Boolean> loginState = model.getLoginState();
                            if (loginState != null) {
                                loginState.setValue(Boolean.TRUE);
                            }
                        }
                        MyViewModel model1 = MyViewModel.getInstance();
                        if (model1 != null) {
                            ObservableData<String> userName = model1.getUserName();
                            if (userName != null) {
                                userName.setValue(AccountAgency.getInstance().getNickName());
                            }
                        }
                        MyViewModel model2 = MyViewModel.getInstance();
                        if (model2 != null) {
                            ObservableData<String> userId = model2.getUserId();
                            if (userId != null) {
                                userId.setValue(AccountAgency.getInstance().getUserId());
                            }
                            ObservableData<String> inviteCode = model2.getInviteCode();
                            if (inviteCode != null) {
                                inviteCode.setValue(AccountAgency.getInstance().getInviteCode());
                            }
                        }
                        MyViewModel model3 = MyViewModel.getInstance();
                        if (model3 != null) {
                            ObservableData<String> avatarUri = model3.getAvatarUri();
                            if (avatarUri != null) {
                                avatarUri.setValue(AccountAgency.getInstance().getHeadImageUrl());
                            }
                        }
                        // The result is set before finish so the launching activity receives
                        // RESULT_OK; the statements after finish still run, since finish only
                        // schedules the close.
                        LoginByWeChatActivity.this.setResult(RESULT_OK);
                        LoginByWeChatActivity.this.finish();
                        Logger.d(LoginByWeChatActivity.this.logTag, AccountAgency.getLoginInfo());
                        StringBuilder builder = new StringBuilder("viewModel.avatarUri: ");
                        MyViewModel model4 = MyViewModel.getInstance();
                        ObservableData<String> avatarUri4;
                        String value;
                        // Reads the avatar URL back from the model for logging, writing null when
                        // the model or the field is absent.
                        if (model4 != null && (avatarUri4 = model4.getAvatarUri()) != null) {
                            value = avatarUri4.getValue();
                        } else {
                            value = null;
                        }
                        Logger.d(LoginByWeChatActivity.this.logTag, builder.append(value).toString());
                    }

                    @Override
                    public final void onFailure() {
                        Logger.d(LoginByWeChatActivity.this.logTag, "register fail");
                        FrameLayout progressView = (FrameLayout) LoginByWeChatActivity.this.findCachedViewById(R.id.progressbarView);
                        progressView.setVisibility(View.GONE);
                        MyViewModel model = MyViewModel.getInstance();
                        if (model != null) {
                            ObservableData<Boolean> loginState = model.getLoginState();
                            if (loginState != null) {
                                loginState.setValue(Boolean.FALSE);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the callback given to login, whose handlers touch this activity's views and
        // finish it.
        AccountAgency.getInstance().clearLoginCallback();
    }
}
