/*
 * Recent-play card holder that adds no views and only supplies a RecentPlayPresenter.
 */
package com.weldeza.sports.ads;

import android.view.View;

final class RecentPlayViewHolder extends BaseCubeViewHolder implements RecentPlayView {

    RecentPlayViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public CubeBinder createPresenter() {
        return new RecentPlayPresenter(this);
    }
}
