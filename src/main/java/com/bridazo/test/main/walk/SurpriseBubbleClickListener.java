package com.bridazo.test.main.walk;

import android.view.View;

import com.bridazo.test.R;
import com.bridazo.test.main.widget.CoinBubbleView;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.Task;

final class SurpriseBubbleClickListener implements View.OnClickListener {
   final WalkHeadView headView;

   SurpriseBubbleClickListener(WalkHeadView headView) {
      this.headView = headView;
   }

   @Override
   public final void onClick(View view) {
      // The layout must hold a CoinBubbleView with this id, or the cast or the getReward call
      // throws.
      Task reward = ((CoinBubbleView)this.headView.findCachedView(R.id.surpriseBubbleView)).getReward();
      if (reward != null) {
         reward.execute();
      }

      // The click is logged even when no reward is pending.
      String eventName = "WalkStatus_CoinReward_Clicked";
      String paramName = "Origin";
      String paramValue = "SurprisePacket";
      AnalyticsEvents.logEvent(eventName, paramName, paramValue);
   }
}
