/*
 * Renders one coin-task row in a FlexibleAdapter list. createViewHolder inflates the row layout,
 * the nested holder looks up its name, time, amount and row views once, and bindViewHolder copies
 * the item's final fields into them. The reward is shown signed and colored by its sign. Each view
 * access is null-guarded because a holder built without an inflater has no views.
 */
package com.weldeza.sports.ads;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public final class CoinTaskItem extends AbstractFlexibleItem {
    private final String time;
    private final String name;
    private final int rewardAmount;
    private final boolean hidden;
    private final Activity activity;

    public CoinTaskItem(Activity activity, String coinTaskName, String coinTaskTime, int rewardAmount) {
        this.activity = activity;
        this.name = coinTaskName;
        this.time = coinTaskTime;
        this.rewardAmount = rewardAmount;
        this.hidden = false;
    }

    /**
     * Ignores its byte argument and builds the same item as the four-argument constructor.
     */
    public CoinTaskItem(Activity activity, String coinTaskName, String coinTaskTime, int rewardAmount, byte defaultConstructorMarker) {
        this(activity, coinTaskName, coinTaskTime, rewardAmount);
    }

    @Override
    public final boolean equals(Object other) {
        // Equality is identity only, so two items with equal fields are still separate entries to
        // the adapter.
        if (this == other) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Every instance returns the class's hash. This agrees with the identity equals, and hash
        // lookups then rely on equals to tell items apart.
        return getClass().hashCode();
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.wz;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // A null inflater yields a holder whose view fields are all null, which is why binding
        // guards each one.
        return new CoinTaskViewHolder(layoutInflater != null ? layoutInflater.inflate(R.layout.wz, viewGroup, false) : null, adapter);
    }

    @Override
    public final void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List list) {
        View view = null;
        CoinTaskViewHolder coinTaskViewHolder = (CoinTaskViewHolder) holder;
        TextView textView = coinTaskViewHolder != null ? coinTaskViewHolder.nameText : null;
        if (textView != null) {
            textView.setText(this.name);
        }
        textView = coinTaskViewHolder != null ? coinTaskViewHolder.timeText : null;
        if (textView != null) {
            textView.setText(this.time);
        }
        // String.valueOf already puts a minus on negative amounts, and the other amounts get a
        // plus. For example, -3 shows -3, 0 shows +0 and 15 shows +15.
        if (!(coinTaskViewHolder == null || (textView = coinTaskViewHolder.amountText) == null)) {
            CharSequence concat;
            if (this.rewardAmount < 0) {
                concat = String.valueOf(this.rewardAmount);
            } else {
                concat = "+" + this.rewardAmount;
            }
            textView.setText(concat);
        }
        if (!(coinTaskViewHolder == null || (textView = coinTaskViewHolder.amountText) == null)) {
            // Color follows the same sign test as the text, so zero takes the color of the
            // positive amounts.
            textView.setTextColor(ContextCompat.getColor(this.activity, this.rewardAmount < 0 ? R.color.ub : R.color.ux));
        }
        if (!(coinTaskViewHolder == null || (view = coinTaskViewHolder.rowView) == null)) {
            view.setVisibility(this.hidden ? View.GONE : View.VISIBLE);
        }
    }

    public static final class CoinTaskViewHolder extends FlexibleViewHolder {
        final TextView nameText;
        final TextView timeText;
        final TextView amountText;
        final View rowView;

        public CoinTaskViewHolder(View view, FlexibleAdapter<? extends IFlexible<?>> adapter) {
            super(view, adapter);
            // When the holder has no view, each lookup is skipped and its field stays null.
            this.nameText = view != null ? (TextView) view.findViewById(R.id.boj) : null;
            this.timeText = view != null ? (TextView) view.findViewById(R.id.bok) : null;
            this.amountText = view != null ? (TextView) view.findViewById(R.id.boe) : null;
            this.rowView = view != null ? view.findViewById(R.id.c4s) : null;
        }
    }
}
