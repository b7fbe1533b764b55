/*
 * List item for a FlexibleAdapter that shows one Achievement's title, read from its titleRes
 * string resource through the host activity. createViewHolder inflates the wp layout and wraps it
 * in an AchievementViewHolder, which looks up the title view once. bindViewHolder then fills that
 * view on each bind. A layout without the title view leaves the title unset instead of failing.
 */
package com.weldeza.sports.ads;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public final class AchievementItem extends AbstractFlexibleItem {

  private final Activity activity;
  private final Achievement achievement;

  public AchievementItem(Activity activity, Achievement achievement) {
    super();
    // Either argument being null throws before any field is set.
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(achievement, "achievement");
    this.activity = activity;
    this.achievement = achievement;
  }

  @Override
  public final boolean equals(Object other) {
    // Identity comparison: two items are equal only when they are the same object.
    return (AchievementItem) this == other;
  }

  @Override
  public final int hashCode() {
    Class itemClass = this.getClass();
    // Every AchievementItem gets the same hash, taken from its class, which still agrees with the
    // identity-based equals.
    return itemClass.hashCode();
  }

  @Override
  public final int getLayoutRes() {
    return R.layout.wp;
  }

  @Override
  public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter,
      LayoutInflater inflater, ViewGroup viewGroup) {
    View view = inflater != null ?
        inflater.inflate(R.layout.wp, viewGroup, false) :
        null;
    return (RecyclerView.ViewHolder) (new AchievementViewHolder(view, adapter));
  }

  @Override
  public final void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder,
      int pos, List payload) {
    AchievementViewHolder holder = (AchievementViewHolder) viewHolder;
    if (holder != null) {
      TextView titleView = holder.titleView;
      if (titleView != null) {
        // Only the title is bound; the achievement's progress, goal and icon are not displayed by
        // this item.
        titleView.setText(this.activity.getString(this.achievement.titleRes));
      }
    }

  }

  public static final class AchievementViewHolder extends FlexibleViewHolder {

    final TextView titleView;

    public AchievementViewHolder(View view,
        FlexibleAdapter<? extends AbstractFlexibleItem<?>> adapter) {
      super(view, adapter);
      TextView title;
      if (view != null) {
        // The view is resolved once here, so later binds skip the findViewById lookup.
        title = (TextView) view.findViewById(R.id.title);
      } else {
        title = null;
      }

      this.titleView = title;
    }
  }
}
