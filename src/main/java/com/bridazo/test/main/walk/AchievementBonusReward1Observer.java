/*
 * Keeps the first achievement-bonus view of a WalkHeadView in step with a reward Task: every
 * change stores the reward on the view, then either shows it and starts it floating or stops the
 * floating. Lookups go through findCachedView, so the same id costs one findViewById in total.
 */
package com.bridazo.test.main.walk;

import android.view.View;

import com.bridazo.test.R;
import com.bridazo.test.main.widget.AchievementBonusView;
import com.weldeza.sports.ads.Observer;
import com.weldeza.sports.ads.Task;

final class AchievementBonusReward1Observer<T> implements Observer<T> {
   final WalkHeadView headView;

   AchievementBonusReward1Observer(WalkHeadView headView) {
      this.headView = headView;
   }

   @Override
   public final void onChanged(T value) {
      // The observed value must be a Task or null; any other type throws ClassCastException here.
      Task reward = (Task)value;
      AchievementBonusView bonusView = (AchievementBonusView)this.headView.findCachedView(R.id.achievement_bonus_view1);
      if (bonusView != null) {
         bonusView.setReward(reward);
      }

      // Example: a reward with count 3 makes the view visible and floating; a null reward or count
      // 0 only stops the floating and leaves the visibility as it was.
      if (reward != null && reward.getRewardCount() > 0) {
         AchievementBonusView shownView = (AchievementBonusView)this.headView.findCachedView(R.id.achievement_bonus_view1);
         if (shownView != null) {
            shownView.setVisibility(View.VISIBLE);
         }

         AchievementBonusView rewardView = (AchievementBonusView)this.headView.findCachedView(R.id.achievement_bonus_view1);
         if (rewardView != null) {
            rewardView.setReward(reward);
         }

         AchievementBonusView floatingView = (AchievementBonusView)this.headView.findCachedView(R.id.achievement_bonus_view1);
         if (floatingView != null) {
            floatingView.startFloating();
         }
         return;
      }

      AchievementBonusView hiddenView = (AchievementBonusView)this.headView.findCachedView(R.id.achievement_bonus_view1);
      if (hiddenView != null) {
         hiddenView.stopFloating();
      }
   }
}
