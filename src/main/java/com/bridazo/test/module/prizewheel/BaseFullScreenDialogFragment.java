package com.bridazo.test.module.prizewheel;

import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A dialog fragment drawn over the whole screen on a see-through background, with no title; the
 * prize wheel's dialogs build on it.
 */
public class BaseFullScreenDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }
}
