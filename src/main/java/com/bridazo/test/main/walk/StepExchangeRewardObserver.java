/*
 * Keeps the step-exchange bubble of a WalkHeadView in step with a reward Task: each change stores
 * the reward on the bubble, then a positive count shows it and starts it floating, while a null
 * reward or a zero count only stops the floating. The stored reward is what
 * StepExchangeBubbleClickListener executes.
 */
package com.bridazo.test.main.walk;

import android.view.View;

import com.bridazo.test.R;
import com.bridazo.test.main.widget.CoinBubbleView;
import com.weldeza.sports.ads.Observer;
import com.weldeza.sports.ads.Task;

final class StepExchangeRewardObserver<T> implements Observer<T> {
   final WalkHeadView headView;

   StepExchangeRewardObserver(WalkHeadView headView) {
      this.headView = headView;
   }

   @Override
   public final void onChanged(T value) {
      // The observed value must be a Task or null, or this cast throws.
      Task reward = (Task)value;
      CoinBubbleView bubbleView = (CoinBubbleView)this.headView.findCachedView(R.id.stepExchangeBubbleView);
      if (bubbleView != null) {
         bubbleView.setReward(reward);
      }

      // Example: count 10 shows and floats the bubble; count 0 leaves it as visible as before but
      // no longer floating.
      if (reward != null && reward.getRewardCount() > 0) {
         CoinBubbleView shownView = (CoinBubbleView)this.headView.findCachedView(R.id.stepExchangeBubbleView);
         if (shownView != null) {
            shownView.setVisibility(View.VISIBLE);
         }

         CoinBubbleView rewardView = (CoinBubbleView)this.headView.findCachedView(R.id.stepExchangeBubbleView);
         if (rewardView != null) {
            rewardView.setReward(reward);
         }

         CoinBubbleView floatingView = (CoinBubbleView)this.headView.findCachedView(R.id.stepExchangeBubbleView);
         if (floatingView != null) {
            floatingView.startFloating();
         }
         return;
      }

      CoinBubbleView hiddenView = (CoinBubbleView)this.headView.findCachedView(R.id.stepExchangeBubbleView);
      if (hiddenView != null) {
         hiddenView.stopFloating();
      }
   }
}
