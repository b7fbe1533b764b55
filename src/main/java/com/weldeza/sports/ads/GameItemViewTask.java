package com.weldeza.sports.ads;

/** Once the grid item is laid out, loads its game's icon (once per bind). */
final class GameItemViewTask implements Runnable {
    final GameItemHolder holder;

    GameItemViewTask(GameItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.iconPending && holder.gameInfo != null) {
            holder.iconPending = false;
            ImageLoadUtils.load(holder.iconView.getContext(), holder.gameInfo.getIconUrlSquare(), holder.iconView,
                    com.cmcm.cmgame.R.drawable.cmgame_sdk_default_loading_game);
        }
    }
}
