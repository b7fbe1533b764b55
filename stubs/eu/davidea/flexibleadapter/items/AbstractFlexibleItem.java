// Stand-in for FlexibleAdapter 5.0.0-rc (eu.davidea:flexible-adapter, not served): base of the
// adapter items.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;

public abstract class AbstractFlexibleItem<VH extends RecyclerView.ViewHolder> implements IFlexible<VH> {
}
