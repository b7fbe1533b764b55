/*
 * Keeps the surprise bubble of a WalkHeadView in step with a reward Task; unlike the other reward
 * observers here, it shows and floats the bubble for any non-null reward, whatever its count.
 */
package com.bridazo.test.main.walk;

import android.view.View;

import com.bridazo.test.R;
import com.bridazo.test.main.widget.CoinBubbleView;
import com.weldeza.sports.ads.Observer;
import com.weldeza.sports.ads.Task;

final class SurpriseRewardObserver<T> implements Observer<T> {
   final WalkHeadView headView;

   SurpriseRewardObserver(WalkHeadView headView) {
      this.headView = headView;
   }

   @Override
   public final void onChanged(T value) {
      // The observed value must be a Task or null, or this cast throws.
      Task reward = (Task)value;
      CoinBubbleView bubbleView = (CoinBubbleView)this.headView.findCachedView(R.id.surpriseBubbleView);
      if (bubbleView != null) {
         bubbleView.setReward(reward);
      }

      // Example: a reward with count 0 is still shown and floats; only null stops the floating,
      // and even then the view is not hidden.
      if (reward == null) {
         CoinBubbleView hiddenView = (CoinBubbleView)this.headView.findCachedView(R.id.surpriseBubbleView);
         if (hiddenView != null) {
            hiddenView.stopFloating();
         }
         return;
      }

      CoinBubbleView shownView = (CoinBubbleView)this.headView.findCachedView(R.id.surpriseBubbleView);
      if (shownView != null) {
         shownView.setVisibility(View.VISIBLE);
      }

      CoinBubbleView floatingView = (CoinBubbleView)this.headView.findCachedView(R.id.surpriseBubbleView);
      if (floatingView != null) {
         floatingView.startFloating();
      }
   }
}
