/*
 * Shows the short-video screen: onCreate inflates the layout, makes the status bar transparent,
 * then marks the fragment under R.id.fragment as visible to the user. The static Companion is
 * built once at class load and holds no state.
 */
package com.bridazo.test.main.shortvideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.StatusBarUtils;

public final class ShortVideoActivity
        extends HSAppCompatActivity {
    public static final Companion Companion;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_short_video);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setTranslucentStatusBarView(this);
        // The visibility hint is only set when the inflated layout holds a fragment with this id;
        // otherwise the step is skipped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment != null) {
            fragment.setUserVisibleHint(true);
        }
    }

    static {
        Companion = new Companion((byte) 0);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
