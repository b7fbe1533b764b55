/*
 * Shows one history row in a FlexibleAdapter list: a title set to the given time text, and a
 * status label whose text and color are picked from the status code. createViewHolder inflates the
 * row layout and finds the two text views, and bindViewHolder fills them. The row keeps the
 * Activity it was given and uses it for string and color lookups each time it binds.
 */
package com.weldeza.sports.ads;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public final class ChallengeHistoryItem
  extends AbstractFlexibleItem
{
  /**
   * Used only as the context for string and color lookups during binding.
   */
  private final Activity activity;
  /**
   * Compared against the ChallengeGameConstants status values; each match picks one text and color
   * pair.
   */
  private final int status;
  private final String timeString;
  
  public ChallengeHistoryItem(Activity paramActivity, int paramInt, String paramString)
  {
    this.activity = paramActivity;
    this.status = paramInt;
    this.timeString = paramString;
  }
  
  @Override
  public final boolean equals(Object paramObject)
  {
    // Equality is by identity, so two rows with the same status and time are still different items
    // to the adapter.
    return this == paramObject;
  }
  
  @Override
  public final void bindViewHolder(FlexibleAdapter paramHealthHistoryAdapter, RecyclerView.ViewHolder paramViewHolder, int paramInt, List paramList)
  {
    // The cast assumes this holder was made by createViewHolder below; the null checks that follow
    // guard only against a null holder or a view that was not found.
    StatusViewHolder holder = (StatusViewHolder)paramViewHolder;
    TextView statusView;
    // The branches are tried in order and the first matching status wins; statuses four and five
    // share one label and color.
    if (this.status == ChallengeGameConstants.getStatusOne())
    {
      if (holder != null)
      {
        statusView = holder.statusView;
        if (statusView != null) {
          statusView.setText(this.activity.getString(R.string.awg));
        }
      }
      if (holder != null)
      {
        statusView = holder.statusView;
        if (statusView != null) {
          statusView.setTextColor(ContextCompat.getColor(this.activity, R.color.qu));
        }
      }
    } else {
      if (this.status == ChallengeGameConstants.getStatusTwo())
      {
        if (holder != null)
        {
          statusView = holder.statusView;
          if (statusView != null) {
            statusView.setText(this.activity.getString(R.string.awh));
          }
        }
        if (holder != null)
        {
          statusView = holder.statusView;
          if (statusView != null) {
            statusView.setTextColor(ContextCompat.getColor(this.activity, R.color.qv));
          }
        }
      } else {
        if (this.status == ChallengeGameConstants.getStatusThree())
        {
          if (holder != null)
          {
            statusView = holder.statusView;
            if (statusView != null) {
              statusView.setText(this.activity.getString(R.string.awi));
            }
          }
          if (holder != null)
          {
            statusView = holder.statusView;
            if (statusView != null) {
              statusView.setTextColor(ContextCompat.getColor(this.activity, R.color.qw));
            }
          }
        } else {
          // A status that matches none of the five constants leaves the label's text and color
          // unchanged, which on a recycled holder is whatever the previous row set.
          if (this.status == ChallengeGameConstants.getStatusFour() || this.status == ChallengeGameConstants.getStatusFive())
          {
            if (holder != null)
            {
              statusView = holder.statusView;
              if (statusView != null) {
                statusView.setText(this.activity.getString(R.string.awf));
              }
            }
            if (holder != null)
            {
              statusView = holder.statusView;
              if (statusView != null) {
                statusView.setTextColor(ContextCompat.getColor(this.activity, R.color.qt));
              }
            }
          }
        }
      }
    }
    // The title is set for every status, including one that got no label.
    if (holder != null)
    {
      TextView titleView = holder.titleView;
      if (titleView != null) {
        titleView.setText(this.timeString);
      }
    }
  }
  
  @Override
  public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter paramHealthHistoryAdapter, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
  {
    // With a null inflater the holder wraps a null view, so both of its text views are null and
    // binding changes nothing.
    View view = paramLayoutInflater != null ? paramLayoutInflater.inflate(R.layout.x7, paramViewGroup, false) : null;
    return new StatusViewHolder(view, paramHealthHistoryAdapter);
  }
  
  @Override
  public final int getLayoutRes()
  {
    return R.layout.x7;
  }
  
  @Override
  public final int hashCode()
  {
    // Every instance gets the class hash, which agrees with identity equality because equal
    // objects always share it.
    return getClass().hashCode();
  }
  
  public static final class StatusViewHolder
    extends FlexibleViewHolder
  {
    final TextView titleView;
    final TextView statusView;

    public StatusViewHolder( View paramView,  FlexibleAdapter paramHealthHistoryAdapter)
    {
      super(paramView, paramHealthHistoryAdapter);
      // Each lookup is null when the view is null or lacks the id, and bindViewHolder checks for
      // this before use.
      this.titleView = paramView != null ? (TextView)paramView.findViewById(R.id.b8d) : null;
      this.statusView = paramView != null ? (TextView)paramView.findViewById(R.id.c4y) : null;
    }
  }
}
