package com.bridazo.test;

/**
 * Runs once the user agrees to the privacy terms: the first start goes on to main.
 */
final class PrivacyDialogPositiveRunnable implements Runnable {
    final EnterAppActivity activity;

    PrivacyDialogPositiveRunnable(EnterAppActivity enterAppActivity) {
        this.activity = enterAppActivity;
    }

    @Override
    public final void run() {
        EnterAppActivity.jumpMainFromSplash(this.activity);
    }
}
