/*
 * Overlay that inflates a layout holding a Lottie animation into a given container, playing the
 * animation while shown and cancelling it when hidden. The view is inflated once, on the first
 * show, and reused after that. isShowing stops show from adding the view twice and hide from
 * removing a view that is not attached. container, removeOnClick and callback are read by
 * LottieOverlayClickListener.
 */
package com.weldeza.sports.ads;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieOverlay {
  public ViewGroup               container;
  public boolean                 enabled      = true;
  public boolean                 isShowing    = false;

  private ViewGroup               overlayView;

  private LottieAnimationView lottieView;
  public boolean                 removeOnClick;
  OnCompleteCallback callback;

  public LottieOverlay(OnCompleteCallback callback) {
    this.callback = callback;
  }

  public final void hide() {
    if (this.isShowing) {
      ((ViewGroup) this.overlayView.getParent()).removeView(this.overlayView);
      this.isShowing = false;
      lottieView.cancelAnimation();
    }
  }

  public final boolean show(ViewGroup container) {
    if (this.isShowing) {
      return false;
    }
    if (this.overlayView == null) {
      // Inflated without attaching, so the addView below is the single place the view joins a
      // parent.
      this.overlayView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.y0, container, false);
      lottieView = (LottieAnimationView) this.overlayView.findViewById(R.id.bxk);
    }
    container.addView(this.overlayView);
    lottieView.playAnimation();
    isShowing = true;
    return true;
  }
}
