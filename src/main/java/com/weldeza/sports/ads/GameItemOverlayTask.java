package com.weldeza.sports.ads;

/** Once the grid item is laid out, runs the exposure check for it (it may already be on screen). */
final class GameItemOverlayTask implements Runnable {
    final GameItemHolder holder;

    GameItemOverlayTask(GameItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.exposureListener.onCheck();
    }
}
