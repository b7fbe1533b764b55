package com.bridazo.test;

/**
 * Runs when the user declines the privacy terms a second time: the app closes without going on.
 */
final class PrivacyDialogNegativeRunnable implements Runnable {
    final EnterAppActivity activity;

    PrivacyDialogNegativeRunnable(EnterAppActivity enterAppActivity) {
        this.activity = enterAppActivity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
