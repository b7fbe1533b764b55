// Stand-in for FlexibleAdapter 5.0.0-rc (eu.davidea:flexible-adapter, not served): an item shown as
// a section header.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;

public abstract class AbstractHeaderItem<VH extends RecyclerView.ViewHolder> extends AbstractFlexibleItem<VH> {
}
