/*
 * A FlexibleAdapter row showing one HealthInfo record: four HealthStatusItemView readings and a
 * date text. createViewHolder inflates R.layout.x4, and ItemViewHolder looks up the five views
 * once, so bindViewHolder only writes values: the four measurement strings, the date, and the
 * record's single status applied to all four readings. A null record leaves the row untouched on
 * bind and hashes to 0.
 */
package com.weldeza.sports.ads;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.main.health.view.HealthStatusItemView;

import java.util.List;

public final class HealthHistoryItem extends AbstractFlexibleItem {
    private final Activity activity;
    private final HealthInfo healthInfo;

    public int getLayoutRes() {
        return R.layout.x4;
    }

    public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new ItemViewHolder(layoutInflater != null ? layoutInflater.inflate(R.layout.x4, viewGroup, false) : null, adapter);
    }

    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder, int i, List list) {
        // A holder of another type throws ClassCastException here; a null holder passes the cast
        // and every step below skips it.
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        HealthInfo info = this.healthInfo;
        if (info != null) {
            // Each view is checked because holder fields are null when the row had no view or its
            // layout lacks that id.
            if (!(itemViewHolder == null || itemViewHolder.heartRateItem == null)) {
                itemViewHolder.heartRateItem.setDataText(info.heartRate);
            }
            if (!(itemViewHolder == null || itemViewHolder.spO2Item == null)) {
                itemViewHolder.spO2Item.setDataText(info.spO2);
            }
            if (!(itemViewHolder == null || itemViewHolder.pressureItem == null)) {
                itemViewHolder.pressureItem.setDataText(info.pressure);
            }
            if (!(itemViewHolder == null || itemViewHolder.breathRateItem == null)) {
                itemViewHolder.breathRateItem.setDataText(info.breathRate);
            }
            if (!(itemViewHolder == null || itemViewHolder.dateText == null)) {
                // The date is shown as stored, without formatting.
                itemViewHolder.dateText.setText(info.date);
            }
            // The record carries one status, so all four readings get the same value, each with
            // false as the second argument.
            if (!(itemViewHolder == null || itemViewHolder.heartRateItem == null)) {
                itemViewHolder.heartRateItem.updateStatusText(this.healthInfo.status, false);
            }
            if (!(itemViewHolder == null || itemViewHolder.spO2Item == null)) {
                itemViewHolder.spO2Item.updateStatusText(this.healthInfo.status, false);
            }
            if (!(itemViewHolder == null || itemViewHolder.pressureItem == null)) {
                itemViewHolder.pressureItem.updateStatusText(this.healthInfo.status, false);
            }
            if (itemViewHolder != null && itemViewHolder.breathRateItem != null) {
                itemViewHolder.breathRateItem.updateStatusText(this.healthInfo.status, false);
            }
        }
    }

    public HealthHistoryItem(Activity activity, HealthInfo healthInfo) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
        this.healthInfo = healthInfo;
    }

    /**
     * Identity equality; hashCode depends only on healthInfo, so equal items, being one object,
     * share a hash.
     */
    public boolean equals(Object obj) {
        return this == obj;
    }

    public int hashCode() {
        // HealthInfo does not override hashCode, so this is the record's identity hash; a null
        // record gives 0.
        HealthInfo info = this.healthInfo;
        if (info != null) {
            return info.hashCode();
        }
        return 0;
    }

    /**
     * Caches the view lookups, done once per inflated row.
     */
    public static final class ItemViewHolder extends FlexibleViewHolder {
        final TextView dateText;
        final HealthStatusItemView heartRateItem;
        final HealthStatusItemView spO2Item;
        final HealthStatusItemView pressureItem;
        final HealthStatusItemView breathRateItem;

        public ItemViewHolder(View view, FlexibleAdapter<? extends IFlexible<?>> adapter) {
            super(view, adapter);
            // A null view leaves all five fields null, and bindViewHolder then skips them.
            this.dateText = view != null ? (TextView) view.findViewById(R.id.bu1) : null;
            this.heartRateItem = view != null ? (HealthStatusItemView) view.findViewById(R.id.bu3) : null;
            this.spO2Item = view != null ? (HealthStatusItemView) view.findViewById(R.id.bum) : null;
            this.pressureItem = view != null ? (HealthStatusItemView) view.findViewById(R.id.bub) : null;
            this.breathRateItem = view != null ? (HealthStatusItemView) view.findViewById(R.id.btr) : null;
        }
    }
}
