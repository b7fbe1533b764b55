/*
 * Renders one reward amount in a FlexibleAdapter list. The nested holder finds the amount, title
 * and badge text views and a row view once. bindViewHolder then formats the amount, dims both
 * labels and blocks row clicks when the item is disabled, shows or hides the badge, and copies the
 * selected flag onto the item view. selected is the only field that is public and not final, so it
 * can change after construction and takes effect at the next bind.
 */
package com.weldeza.sports.ads;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public final class RewardItem extends AbstractFlexibleItem {
    public final double amount;
    private final boolean showBadge;
    public boolean selected;
    public final boolean enabled;
    private final Activity activity;

    public RewardItem(Activity activity, double amount, boolean showBadge, boolean enabled) {
        this.activity = activity;
        this.amount = amount;
        this.showBadge = showBadge;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity equality only; items with the same amount are still distinct.
        if (this == other) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // All instances share the class hash, which stays consistent with identity equals.
        return getClass().hashCode();
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.wt;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter hh, LayoutInflater inflater, ViewGroup parent) {
        // A null inflater gives a holder with only null view fields, which the binding guards
        // against.
        return new RewardViewHolder(inflater != null ? inflater.inflate(R.layout.wt, parent, false) : null, hh);
    }

    @Override
    public final void bindViewHolder(FlexibleAdapter hh, RecyclerView.ViewHolder holder, int position, List payloads) {
        TextView textView = null;
        RewardViewHolder rewardViewHolder = (RewardViewHolder) holder;
        TextView amountText;
        // A positive fractional part keeps the decimal form. Otherwise the value is cast to int to
        // drop the trailing .0, so 2.5 shows 2.5 while 3.0 shows 3 instead of 3.0.
        if (amount % ((double) 1) > 0) {
            if (!(rewardViewHolder == null || (amountText = rewardViewHolder.amountText) == null)) {
                amountText.setText(String.valueOf(amount));
            }
        } else if (!(rewardViewHolder == null || (amountText = rewardViewHolder.amountText) == null)) {
            amountText.setText(String.valueOf((int) amount));
        }
        // Disabled items are drawn at 20% opacity. The enabled branch sets full opacity again so
        // that a reused holder does not stay dimmed.
        if (this.enabled) {
            if (!(rewardViewHolder == null || (textView = rewardViewHolder.amountText) == null)) {
                textView.setAlpha(1.0f);
            }
            if (!(rewardViewHolder == null || (textView = rewardViewHolder.titleText) == null)) {
                textView.setAlpha(1.0f);
            }
        } else {
            if (!(rewardViewHolder == null || (textView = rewardViewHolder.amountText) == null)) {
                textView.setAlpha(0.2f);
            }
            if (!(rewardViewHolder == null || (textView = rewardViewHolder.titleText) == null)) {
                textView.setAlpha(0.2f);
            }
        }
        if (!(rewardViewHolder == null || (textView = rewardViewHolder.badgeText) == null)) {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // between items with and without it.
            textView.setVisibility(this.showBadge ? View.VISIBLE : View.INVISIBLE);
        }
        View view;
        if (!(rewardViewHolder == null || (view = rewardViewHolder.itemView) == null)) {
            // selected is read only at bind time, so a change to it shows only after the adapter
            // rebinds this position.
            view.setSelected(this.selected);
        }
        if (!(rewardViewHolder == null || (view = rewardViewHolder.rowView) == null)) {
            // Clickability is applied to the row view rather than itemView and follows enabled.
            view.setClickable(this.enabled);
        }
    }

    public static final class RewardViewHolder extends FlexibleViewHolder {
        final TextView amountText;
        final TextView titleText;
        final TextView badgeText;
        final View rowView;

        public RewardViewHolder(View view, FlexibleAdapter<? extends IFlexible<?>> adapter) {
            super(view, adapter);
            // When the holder has no view, each lookup is skipped and its field stays null.
            this.amountText = view != null ? (TextView) view.findViewById(R.id.bjm) : null;
            this.titleText = view != null ? (TextView) view.findViewById(R.id.bjn) : null;
            this.badgeText = view != null ? (TextView) view.findViewById(R.id.bym) : null;
            this.rowView = view != null ? view.findViewById(R.id.atr) : null;
        }
    }
}
