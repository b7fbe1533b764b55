/*
 * Click handler for the second random-coin bubble that runs the Task the bubble holds and logs the
 * click with origin RandomCoin.
 */
package com.bridazo.test.main.walk;

import android.view.View;

import com.bridazo.test.R;
import com.bridazo.test.main.widget.RandomBubbleView;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.Task;

final class RandomCoinBubble2ClickListener implements View.OnClickListener {
   final WalkHeadView headView;

   RandomCoinBubble2ClickListener(WalkHeadView headView) {
      this.headView = headView;
   }

   @Override
   public final void onClick(View view) {
      // The reward is read at click time, such as the one RandomCoinReward2Observer stored; with
      // no reward the click is still logged.
      Task reward = ((RandomBubbleView)this.headView.findCachedView(R.id.randomCoinBubbleView2)).getReward();
      if (reward != null) {
         reward.execute();
      }

      String eventName = "WalkStatus_CoinReward_Clicked";
      String paramName = "Origin";
      String paramValue = "RandomCoin";
      AnalyticsEvents.logEvent(eventName, paramName, paramValue);
   }
}
