/* Short-video SDK class the first commit names but does not hold: a list row holder with shortcuts to its child views. */
package com.bytedance.sdk.dp.core.view.recycler.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.lib.image.ImageLoader;

public class RecyclerItemHolder extends RecyclerView.ViewHolder {
    public RecyclerItemHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public View findView(int id) {
        return getView(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageUrl(int id, String url) {
        ImageLoader.with(itemView.getContext()).load(url).into((ImageView) getView(id));
    }
}
