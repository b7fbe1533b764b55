package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

/**
 * The type Base card Binder.
 *
 * @param <V> the type parameter
 */
public abstract class BaseCardFactory<V extends BaseCubeViewHolder> extends SearchItemBinder {

    /**
     * Every holder this factory binds gets this same instance. Bound items must be CubeLayoutInfo
     * and holders BaseCubeViewHolder, or the casts throw ClassCastException.
     */
    private CubeContext cubeContext;

    /**
     * Instantiates a new Base card Binder.
     *
     * @param context the cube context
     */
    public BaseCardFactory(CubeContext context) {
        cubeContext = context;
    }

    /**
     * Recycle view holder.
     *
     * @param holder the holder
     */
    @Override
    public final void recycleViewHolder(RecyclerView.ViewHolder holder) {
        ((BaseCubeViewHolder) holder).recycle();
    }

    /**
     * Bind view holder.
     *
     * @param holder   the holder
     * @param info     the info
     * @param position the position
     */
    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object info, int position) {
        ((BaseCubeViewHolder) holder).bind((CubeLayoutInfo) info, cubeContext, position);
    }
}
