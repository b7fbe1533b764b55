/*
 * A button that holds a reward task and labels itself with that task's reward count, rewriting the
 * label each time a task is set.
 */
package com.weldeza.sports.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.weldeza.sports.ads.Task;

public final class RewardButton extends AppCompatButton {
   private Task reward;

   public RewardButton(Context ctx, AttributeSet attrs) {
      super(ctx, attrs);
   }

   public RewardButton(Context ctx, AttributeSet attrs, int defStyleAttr) {
      super(ctx, attrs, defStyleAttr);
   }

   public final Task getReward() {
      return this.reward;
   }

   /**
    * Stores the task, then sets the label from its reward count; for a null task, StringBuilder
    * appends the null Integer as the text null.
    */
   public final void setReward(Task reward) {
      this.reward = reward;
      StringBuilder builder = new StringBuilder();
      Task current = this.reward;
      Integer amount;
      if (current != null) {
         amount = current.getRewardCount();
      } else {
         amount = null;
      }

      this.setText(builder.append(amount).toString());
   }
}
