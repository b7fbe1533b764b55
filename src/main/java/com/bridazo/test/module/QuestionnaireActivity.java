/*
 * Shows the questionnaire layout with a transparent status bar, using the same animation pair when
 * the screen opens and when it closes.
 */
package com.bridazo.test.module;

import android.os.Bundle;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.StatusBarUtils;

public final class QuestionnaireActivity extends HSAppCompatActivity {
    @Override
    public final void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.enter_app_activity_in, R.anim.enter_app_activity_out);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Called before super.onCreate so the opening transition picks up these animations.
        this.overridePendingTransition(R.anim.enter_app_activity_in, R.anim.enter_app_activity_out);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_questionnaire);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setTranslucentStatusBarView(this);
    }
}
