/*
 * Mirrors a reward Task into the first random-coin bubble of a WalkHeadView. The reward is always
 * stored on the bubble; a reward with a positive count also makes it visible, replaces its amount
 * with a placeholder and starts it floating, while any other value just stops the floating. The
 * stored reward is what RandomCoinBubble1ClickListener executes on click.
 */
package com.bridazo.test.main.walk;

import android.view.View;

import com.bridazo.test.R;
import com.bridazo.test.main.widget.RandomBubbleView;
import com.weldeza.sports.ads.Observer;
import com.weldeza.sports.ads.Task;

final class RandomCoinReward1Observer<T> implements Observer<T> {
   final WalkHeadView headView;

   RandomCoinReward1Observer(WalkHeadView headView) {
      this.headView = headView;
   }

   @Override
   public final void onChanged(T value) {
      // Values other than a Task or null fail this cast.
      Task reward = (Task)value;
      RandomBubbleView bubbleView = (RandomBubbleView)this.headView.findCachedView(R.id.randomCoinBubbleView1);
      if (bubbleView != null) {
         bubbleView.setReward(reward);
      }

      // Example: count 5 gives a visible, floating bubble showing the placeholder; count 0 or a
      // null reward goes to the stopFloating call below.
      if (reward != null && reward.getRewardCount() > 0) {
         RandomBubbleView shownView = (RandomBubbleView)this.headView.findCachedView(R.id.randomCoinBubbleView1);
         if (shownView != null) {
            shownView.setVisibility(View.VISIBLE);
         }

         RandomBubbleView rewardView = (RandomBubbleView)this.headView.findCachedView(R.id.randomCoinBubbleView1);
         if (rewardView != null) {
            rewardView.setReward(reward);
         }

         // The amount of a random coin stays hidden until it is collected
         RandomBubbleView amountView = (RandomBubbleView)this.headView.findCachedView(R.id.randomCoinBubbleView1);
         if (amountView != null) {
            // Written after setReward in this branch, so the placeholder is the last amount text
            // set.
            amountView.setGoldCoinAmount("?");
         }

         RandomBubbleView floatingView = (RandomBubbleView)this.headView.findCachedView(R.id.randomCoinBubbleView1);
         if (floatingView != null) {
            floatingView.startFloating();
         }
         return;
      }

      RandomBubbleView hiddenView = (RandomBubbleView)this.headView.findCachedView(R.id.randomCoinBubbleView1);
      if (hiddenView != null) {
         hiddenView.stopFloating();
      }
   }
}
