/*
 * Models one row in a task list shown through a FlexibleAdapter, with a title, a description, an
 * action button, a points label and an optional icon. On bind, the base class first sets the row
 * background and status view from getState(). This class then fills in the texts, colours and
 * icon. The button shows actionText unless the base's statusText has been set to something
 * non-empty. Tapping the button resets the attached DutyState, if there is one, and then calls
 * onActionClickListener, which callers assign after construction.
 */
package com.weldeza.sports.ads;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.main.widget.CountdownButton;

import java.util.List;

public final class ActionTaskItem
    extends TaskItemBase
{
  /**
   * Optional callback. When null, a tap only resets the task.
   */
  public ActionListener onActionClickListener;
  private final Activity activity;
  private final String title;
  private final String description;
  private final String actionText;
  /**
   * Drawable resource id for the icon. Null means the icon view is hidden on every bind.
   */
  private final Integer iconRes;
  /**
   * Shadows the base class's private state. Because getState and setState are overridden, the base
   * bind switch reads this field, so a new item binds with the case 1 background.
   */
  private int state;
  
  public ActionTaskItem(Activity paramActivity, String taskTitle, String taskDesc, String taskActionText, Integer paramInteger)
  {
    // The byte argument only reaches the base's public constructor. The base stores the same
    // activity and starts statusText and tag as empty strings.
    super(paramActivity, (byte)0);
    // Each check throws before any field is assigned. Only the icon id may be null.
    Intrinsics.checkParameterIsNotNull(paramActivity, "activity");
    Intrinsics.checkParameterIsNotNull(taskTitle, "taskTitle");
    Intrinsics.checkParameterIsNotNull(taskDesc, "taskDesc");
    Intrinsics.checkParameterIsNotNull(taskActionText, "taskActionText");
    this.activity = paramActivity;
    this.state=1;
    this.title = taskTitle;
    this.description = taskDesc;
    this.actionText = taskActionText;
    this.iconRes = paramInteger;
  }

    @Override
    public final boolean equals(Object other)
    {
        // Identity equality: two items built with identical texts are still separate entries in
        // the adapter.
        return this == other;
    }

    @Override
    public final int hashCode()
    {
        // Every instance of this class shares one hash code. That stays consistent with identity
        // equals, and hashed collections fall back to equals to tell items apart.
        return getClass().hashCode();
    }

    @Override
    public final void setState(int paramInt)
    {
      this.state = paramInt;
    }
    @Override
    public final int getState()
    {
        return this.state;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.x1;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter paramAdapter, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
    {
        // Delegates so the typed holder is built in a single place.
        return (RecyclerView.ViewHolder)createTaskViewHolder(paramAdapter, paramLayoutInflater, paramViewGroup);
    }

    @Override
    public final void bindTaskViewHolder(FlexibleAdapter<? extends IFlexible<?>> paramAdapter, TaskViewHolder paramTaskViewHolder, int paramInt, List<Object> paramList)
    {
        // The base runs first, so the background and status view are already set when the texts
        // and colours below are applied.
        super.bindTaskViewHolder(paramAdapter, paramTaskViewHolder, paramInt, paramList);
        // Every step null-checks the holder and its view, because findViewById leaves a field null
        // when the layout lacks that id.
        if (paramTaskViewHolder != null) {
            TextView titleView = paramTaskViewHolder.titleView;
            if (titleView != null) {
                titleView.setText((CharSequence)this.title);
            }
        }
        if (paramTaskViewHolder != null)
        {
            TextView descriptionView = paramTaskViewHolder.descriptionView;
            if (descriptionView != null) {
                descriptionView.setText((CharSequence)this.description);
            }
        }
        if (paramTaskViewHolder != null)
        {
            TextView hintView = paramTaskViewHolder.hintView;
            if (hintView != null) {
                // The hint is always hidden for action rows, including when a recycled holder had
                // shown it.
                hintView.setVisibility(View.GONE);
            }
        }
        // The base default for statusText is "", which shows actionText. After
        // setStatusText("3/5"), the button reads 3/5 instead.
        if (TextUtils.isEmpty((CharSequence)this.statusText))
        {
            if (paramTaskViewHolder != null) {
                CountdownButton actionButton = paramTaskViewHolder.actionButton;
                if (actionButton != null) {
                    actionButton.setText((CharSequence)this.actionText);
                }
            }
        }
        else if (paramTaskViewHolder != null)
        {
            CountdownButton actionButton = paramTaskViewHolder.actionButton;
            if (actionButton != null) {
                actionButton.setText((CharSequence)this.statusText);
            }
        }
        // Colours and the icon are applied only when the adapter is attached to a RecyclerView
        // that has a context. Otherwise these steps are skipped and the views keep their previous
        // appearance.
        if (paramAdapter != null)
        {
            RecyclerView recyclerView = paramAdapter.getRecyclerView();
            if (recyclerView != null)
            {
                Context context = recyclerView.getContext();
                if (context != null)
                {
                    if (paramTaskViewHolder != null)
                    {
                        CountdownButton actionButton = paramTaskViewHolder.actionButton;
                        if (actionButton != null) {
                            // The button tint is resolved from the RecyclerView's context, while
                            // the points colour and the icon below use the stored activity.
                            actionButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.rt)));
                        }
                    }
                    if (paramTaskViewHolder != null)
                    {
                        TextView pointsView = paramTaskViewHolder.pointsView;
                        if (pointsView != null) {
                            pointsView.setTextColor(ContextCompat.getColor((Context)this.activity, R.color.ux));
                        }
                    }
                    // Both branches set visibility explicitly, because a recycled view may have
                    // been hidden or shown by another item.
                    if (this.iconRes == null)
                    {
                        if (paramTaskViewHolder != null)
                        {
                            ImageView iconView = paramTaskViewHolder.iconView;
                            if (iconView != null) {
                                iconView.setVisibility(View.GONE);
                            }
                        }
                    }
                    else
                    {
                        if (paramTaskViewHolder != null)
                        {
                            ImageView iconView = paramTaskViewHolder.iconView;
                            if (iconView != null) {
                                iconView.setVisibility(View.VISIBLE);
                            }
                        }
                        if (paramTaskViewHolder != null)
                        {
                            ImageView iconView = paramTaskViewHolder.iconView;
                            if (iconView != null) {
                                iconView.setImageDrawable(ContextCompat.getDrawable((Context)this.activity, this.iconRes.intValue()));
                            }
                        }
                    }
                }
            }
        }
        if (paramTaskViewHolder != null)
        {
            TextView pointsView = paramTaskViewHolder.pointsView;
            if (pointsView != null) {
                // The label is "+ " followed by the task's progress, or 0 when no task is
                // attached. For example, progress 20 gives "+ 20".
                StringBuilder builder = new StringBuilder("+ ");
                DutyState duty = this.task;
                pointsView.setText((CharSequence)builder.append(duty != null ? duty.getProgress() : 0).toString());
            }
        }
        if (paramTaskViewHolder != null)
        {
            CountdownButton countdownButton = paramTaskViewHolder.countdownButton;
            if (countdownButton != null) {
                // INVISIBLE rather than GONE, so the countdown button still takes its layout space
                // while the action button is visible.
                countdownButton.setVisibility(View.INVISIBLE);
            }
        }
        if (paramTaskViewHolder != null)
        {
            CountdownButton actionButton = paramTaskViewHolder.actionButton;
            if (actionButton != null) {
                actionButton.setVisibility(View.VISIBLE);
            }
        }
        if (paramTaskViewHolder != null)
        {
            CountdownButton actionButton = paramTaskViewHolder.actionButton;
            if (actionButton != null) {
                // A new listener is set on each bind, replacing the one left by whichever item
                // last used this recycled holder.
                actionButton.setOnClickListener((View.OnClickListener)new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View paramView)
                    {
                        // The task is read when the click happens, not at bind time, so a task
                        // assigned after binding is still reset.
                        DutyState duty = ActionTaskItem.this.task;
                        if (duty != null) {
                            // The reset runs before the listener is notified, so the listener sees
                            // the task already reset.
                            duty.resetDuty();
                        }
                        ActionListener actionListener = ActionTaskItem.this.onActionClickListener;
                        if (actionListener != null) {
                            actionListener.onActionClick();
                        }
                    }
                });
            }
        }
    }

    @Override
    public final Activity getActivity() {
        // Returns this class's own copy, which is the same activity passed to the base.
        return this.activity;
    }

    @Override
    public final TaskViewHolder createTaskViewHolder(FlexibleAdapter<? extends IFlexible<?>> paramAdapter, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
    {
        // Passing the parent lets the root's layout params resolve. attachToRoot is false because
        // RecyclerView adds the view itself.
        return new TaskViewHolder(paramLayoutInflater != null ? paramLayoutInflater.inflate(R.layout.x1, paramViewGroup, false) : null, paramAdapter);
    }

    public interface ActionListener
    {
        void onActionClick();
    }
}
