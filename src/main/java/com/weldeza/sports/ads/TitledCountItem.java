package com.weldeza.sports.ads;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;
import kotlin.jvm.internal.Intrinsics;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public final class TitledCountItem extends AbstractFlexibleItem {

  private final String title;
  public int count;
  public String subtitle;
  public String detail;

  public TitledCountItem(String title) {
    super();
    Intrinsics.checkParameterIsNotNull(title, "title");
    this.title = title;
    this.count = Integer.MAX_VALUE;
    this.subtitle = "";
    this.detail = "";
  }

  @Override
  public final boolean equals(Object other) {
    return (TitledCountItem) this == other;
  }

  @Override
  public final int hashCode() {
    Class itemClass = this.getClass();
    return itemClass.hashCode();
  }

  @Override
  public final int getLayoutRes() {
    return R.layout.wq;
  }

  @Override
  public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter,
      LayoutInflater inflater, ViewGroup viewGroup) {
    View view = inflater != null ?
        inflater.inflate(R.layout.wq, viewGroup, false) :
        null;
    return (RecyclerView.ViewHolder) (new CountViewHolder(view, adapter));
  }

  @Override
  public final void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder,
      int pos, List payload) {
    CountViewHolder holder = (CountViewHolder) viewHolder;
    if (holder != null) {
      TextView textView = holder.titleView;
      if (textView != null) {
        textView.setText((CharSequence) this.title);
      }
    }

    if (this.count > 0) {
      if (holder != null) {
        TextView textView = holder.titleView;
        if (textView != null) {
          textView.setVisibility(View.VISIBLE);
        }
      }

      if (holder != null) {
        TextView textView = holder.subtitleView;
        if (textView != null) {
          textView.setVisibility('\u0000');
        }
      }

      if (holder != null) {
        TextView textView = holder.subtitleView;
        if (textView != null) {
          textView.setText((CharSequence) this.subtitle);
        }
      }

      if (holder != null) {
        TextView textView = holder.detailView;
        if (textView != null) {
          textView.setVisibility('\u0000');
        }
      }

      if (holder != null) {
        TextView textView = holder.detailView;
        if (textView != null) {
          textView.setText((CharSequence) this.detail);
        }
      }

      if (holder != null) {
        View iconView = holder.iconView;
        if (iconView != null) {
          iconView.setVisibility('\u0000');
        }
      }
    } else {
      if (holder != null) {
        TextView textView = holder.titleView;
        if (textView != null) {
          textView.setVisibility(View.GONE);
        }
      }

      if (holder != null) {
        TextView textView = holder.subtitleView;
        if (textView != null) {
          textView.setVisibility('\b');
        }
      }

      if (holder != null) {
        TextView textView = holder.detailView;
        if (textView != null) {
          textView.setVisibility('\b');
        }
      }

      if (holder != null) {
        View iconView = holder.iconView;
        if (iconView != null) {
          iconView.setVisibility('\b');
        }
      }
    }

  }

  public final void setSubtitle(String string) {
    Intrinsics.checkParameterIsNotNull(string, "string");
    this.subtitle = string;
  }

  public final void setDetail(String string) {
    Intrinsics.checkParameterIsNotNull(string, "string");
    this.detail = string;
  }

  public static final class CountViewHolder extends FlexibleViewHolder {

    final TextView detailView;
    final TextView subtitleView;
    final View iconView;
    final TextView titleView;

    public CountViewHolder(View view,
        FlexibleAdapter<? extends AbstractFlexibleItem<?>> adapter) {
      super(view, adapter);
      TextView textView;
      if (view != null) {
        textView = (TextView) view.findViewById(R.id.title);
      } else {
        textView = null;
      }

      this.titleView = textView;
      if (view != null) {
        textView = (TextView) view.findViewById(R.id.bsp);
      } else {
        textView = null;
      }

      this.subtitleView = textView;
      if (view != null) {
        textView = (TextView) view.findViewById(R.id.bpg);
      } else {
        textView = null;
      }

      this.detailView = textView;
      View icon;
      if (view != null) {
        icon = view.findViewById(R.id.c08);
      } else {
        icon = null;
      }

      this.iconView = icon;
    }
  }
}
