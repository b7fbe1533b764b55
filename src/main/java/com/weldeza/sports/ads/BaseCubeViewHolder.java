package com.weldeza.sports.ads;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

/**
 * A card of the game centre: its presenter (made once by createPresenter) fills the card from the
 * card's description. bind(info, context) and unbind() are the card's own steps around that.
 */
public abstract class BaseCubeViewHolder extends RecyclerView.ViewHolder implements CardView {
    public CubeBinder presenter;

    public BaseCubeViewHolder(View itemView) {
        super(itemView);
    }

    public abstract CubeBinder createPresenter();

    public void bind(CubeLayoutInfo info, CubeContext cubeContext, int position) {
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.binding = cubeContext;
        bind(info, cubeContext);
        presenter.bind(info, position);
    }

    public void bind(CubeLayoutInfo info, CubeContext cubeContext) {
    }

    public final void recycle() {
        if (presenter != null) {
            presenter.reset();
        }
        unbind();
    }

    public void unbind() {
    }

    /** Opens a card's link. */
    public void openTarget(Uri uri) {
        TargetRouter.open(itemView.getContext(), uri.toString());
    }
}
