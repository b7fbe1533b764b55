// Stand-in for FlexibleAdapter 5.0.0-rc (eu.davidea:flexible-adapter, not served): a view holder
// whose row reports a click to its adapter's item click listener.
package eu.davidea.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public abstract class FlexibleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected final FlexibleAdapter mAdapter;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        super(view);
        this.mAdapter = adapter;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && mAdapter != null && mAdapter.getOnItemClickListener() != null) {
            mAdapter.getOnItemClickListener().onItemClick(position);
        }
    }
}
