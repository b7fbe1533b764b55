/*
 * A fixed title row for a FlexibleAdapter list. It inflates item_challenge_title and binds
 * nothing, because the layout holds no per-item data.
 */
package com.weldeza.sports.ads;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ChallengeTitleItem
  extends AbstractFlexibleItem
{
  /**
   * equals is identity only, so two title items never match. hashCode still returns one class-wide
   * value, which stays consistent with equals because an object always equals itself.
   */
  @Override
  public final boolean equals(Object paramObject)
  {
    return this == paramObject;
  }
  
  @Override
  public final void bindViewHolder(FlexibleAdapter paramHealthHistoryAdapter, RecyclerView.ViewHolder paramViewHolder, int paramInt, List paramList) {}
  
  @Override
  public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter paramHealthHistoryAdapter, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
  {
    // With a null inflater, the holder is built around a null view.
    View view = paramLayoutInflater != null ? paramLayoutInflater.inflate(R.layout.item_challenge_title, paramViewGroup, false) : null;
    return new PlaceholderViewHolder(view, paramHealthHistoryAdapter);
  }
  
  @Override
  public final int getLayoutRes()
  {
    return R.layout.item_challenge_title;
  }
  
  @Override
  public final int hashCode()
  {
    return getClass().hashCode();
  }
  
  /**
   * The holder adds nothing to FlexibleViewHolder; it only ties the inflated view to the adapter.
   */
  public static final class PlaceholderViewHolder
    extends FlexibleViewHolder
  {
    public PlaceholderViewHolder( View paramView,  FlexibleAdapter paramHealthHistoryAdapter)
    {
      super(paramView, paramHealthHistoryAdapter);
    }
  }
}
