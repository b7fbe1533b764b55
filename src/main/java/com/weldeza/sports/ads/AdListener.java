/*
 * Ad view listener that tells the quiz launcher's registered listener, when there is one, that the
 * quiz has started once an ad is shown.
 */
package com.weldeza.sports.ads;

public final class AdListener implements ExpressAdView.ExpressAdViewListener {

  AdListener() {
  }

  @Override
  public void onAdShown(ExpressAdView expressAdView) {
    QuizLauncher.QuizLauncherCompanion companion = QuizLauncher.Companion;
    QuizLauncher.QuizListener listener = companion.getInstance().listener;
    if (listener != null) {
      listener.onStart();
    }
  }

  /**
   * A click needs no handling here.
   */
  @Override
  public void onAdClicked(ExpressAdView expressAdView) {

  }
}
