/*
 * Lets the user type someone else's invitation code and submit it to the server. A text watcher
 * runs updateActionButton after each edit, and that method enables the submit button only when the
 * input has at least ten characters and differs from the user's own code from AccountAgency. On
 * submit, a loading overlay appears and the code is checked again locally. If it passes, it is
 * sent as an encrypted JSON body in a POST to /invite/code. One callback handles both outcomes: it
 * hides the overlay and shows a toast, and on success it also finishes the activity and reports
 * the reward through InvitationRewardDuty.
 */
package com.bridazo.test.module.makemoney;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.bridazo.test.module.bytepower.invite.bean.InviteCodeBean;
import com.bridazo.test.module.bytepower.invite.bean.WriteInviteBean;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.ActionTaskInfo;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.ApiHelper;
import com.weldeza.sports.ads.CommonTaskListManager;
import com.weldeza.sports.ads.Encryptor;
import com.weldeza.sports.ads.GoldCryptoUtils;
import com.weldeza.sports.ads.HttpConstants;
import com.weldeza.sports.ads.HttpTask;
import com.weldeza.sports.ads.InviteAgency;
import com.weldeza.sports.ads.WriteInviteListener;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.InvitationRewardDuty;
import com.weldeza.sports.ads.StatusBarUtils;

public class WriteInvitationCodeActivity extends HSAppCompatActivity {

    private EditText inputEditText;

    private Button actionButton;

    private AppCompatImageView closeImageView;

    /**
     * Full-screen overlay shown while a submission is in progress; both callback paths hide it
     * again.
     */
    private View loadingLayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gold_coin_invitation_write_code);
        // The toolbar id comes from the com.weldeza.sports.ads resource class, not from this app's
        // R.
        setSupportActionBar((Toolbar) findViewById(com.weldeza.sports.ads.R.id.b9k));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        inputEditText = findViewById(R.id.input_edit_text);
        closeImageView = findViewById(R.id.close_image_view);
        actionButton = findViewById(R.id.action_button);
        loadingLayer = findViewById(R.id.loading_layer_container);
        // Returning true consumes every touch, so while the overlay is visible, taps cannot reach
        // the input or the button beneath it.
        loadingLayer.setOnTouchListener((v, event) -> true);
        inputEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence charSequence, int i, int i1, int i2) {
                        // The button state is recomputed on every edit, so it always matches the
                        // current text.
                        updateActionButton();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
        closeImageView.setOnClickListener(
                (v) -> inputEditText.setText(""));
        actionButton.setOnClickListener(
                (v) -> {
                    // The overlay is shown before the local checks, so a locally rejected code
                    // still goes through callback.onFailure, which hides it again.
                    loadingLayer.setVisibility(View.VISIBLE);
                    InviteAgency inviteAgency = InviteAgency.getInstance();
                    String inviteCode = inputEditText.getText().toString();
                    InviteAgency.WriteInviteCallback callback = new InviteAgency.WriteInviteCallback() {
                        @Override
                        public void onSuccess(WriteInviteBean.DataBean data) {
                            AnalyticsEvents.logEvent("InviteSuccess");
                            loadingLayer.setVisibility(View.GONE);
                            Toast.makeText(WriteInvitationCodeActivity.this, R.string.write_code_success,
                                    Toast.LENGTH_SHORT).show();
                            // finish() only schedules the activity to close, so the reward update
                            // below still runs in this same callback.
                            finish();

                            ActionTaskInfo actionTaskInfo = new ActionTaskInfo();
                            // The status value 2 and the reward value from the server response are
                            // packed into an ActionTaskInfo and handed to InvitationRewardDuty.
                            actionTaskInfo.status = 2;
                            actionTaskInfo.rewardValue = data.getReward_value();
                            InvitationRewardDuty.onTaskUpdated(actionTaskInfo);
                            CommonTaskListManager.getInstance().registerListener();
                        }

                        @Override
                        public void onFailure() {
                            loadingLayer.setVisibility(View.GONE);
                            Toast.makeText(WriteInvitationCodeActivity.this, R.string.write_code_fail,
                                    Toast.LENGTH_SHORT).show();
                        }
                    };

                    // The user's own code is rejected, and only codes as long as it are sent
                    if (TextUtils.equals(inviteCode, AccountAgency.getInstance().getInviteCode())) {
                        callback.onFailure();
                        return;
                    }
                    // A code whose length differs from the user's own code fails without any
                    // request; for example, if the own code has 10 characters, an 11-character
                    // entry is rejected here.
                    if (inviteCode.length() != AccountAgency.getInstance().getInviteCode().length()) {
                        callback.onFailure();
                        return;
                    }

                    // The body is the InviteCodeBean serialized by Gson, then encrypted with the
                    // key from GoldCryptoUtils.
                    HttpTask httpTask = ApiHelper.buildRequest("/invite/code", HttpConstants.HttpMethod.POST);
                    try {
                        InviteCodeBean bean = new InviteCodeBean(inviteCode);
                        httpTask.setBody(Encryptor.encrypt(new Gson().toJson(bean), GoldCryptoUtils.getSecretKey()));
                    } catch (Exception e) {
                        // If serialization or encryption throws, only a log line is written, and
                        // the request below is still executed without setBody having succeeded.
                        Logger.log("InviteAgency", "set body error " + e.getMessage());
                    }
                    Logger.log("InviteAgency", "query: " + httpTask.getUrl());
                    // WriteInviteListener receives both the agency and the callback, so the server
                    // response ends up in the onSuccess or onFailure defined above.
                    httpTask.setResponseListener(new WriteInviteListener(inviteAgency, callback));
                    httpTask.execute(inviteAgency.mainHandler);
                });

        // This runs after setContentView because setStatusBarColor looks up root_view in the
        // inflated layout.
        setStatusBarColor();

        // Sets the initial state: the field starts empty, so the button starts disabled and the
        // clear icon hidden.
        updateActionButton();
    }

    /**
     * Enables the button only for input of at least 10 characters that is not the user's own code;
     * for example, 9 characters or the own code itself leave it disabled, while any other
     * 10-character code enables it.
     */
    private void updateActionButton() {
        if (TextUtils.equals(inputEditText.getText(),
                AccountAgency.getInstance().getInviteCode())) {
            // This toast appears on every edit that leaves the text equal to the user's own code,
            // in addition to the button being disabled.
            Toast.makeText(this, R.string.text_invite_code_error, Toast.LENGTH_SHORT).show();
        }

        if (TextUtils.isEmpty(inputEditText.getText()) ||
                inputEditText.getText().length() < 10 || TextUtils.equals(inputEditText.getText(),
                AccountAgency.getInstance().getInviteCode())) {
            actionButton.setBackgroundResource(R.drawable.gold_coin_negative_4dp_rounded_rectangle_bg);
            actionButton.setEnabled(false);
            // The clear icon is shown only when the button is enabled, so a short partial entry
            // has no clear icon.
            closeImageView.setVisibility(View.INVISIBLE);
        } else {
            actionButton.setBackgroundResource(
                    R.drawable.gold_coin_primary_gradient_rounded_rectangle_ripple_bg);
            actionButton.setEnabled(true);
            closeImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and simply closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setStatusBarColor() {
        // Before KitKat nothing is changed and the default status bar is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setTranslucentStatusBarView(this);

        View rootView = findViewById(com.eldaro.R.id.root_view);
        // The status bar is made transparent, so the root view is padded down by its height to
        // keep the content from being drawn under it.
        rootView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
    }
}
