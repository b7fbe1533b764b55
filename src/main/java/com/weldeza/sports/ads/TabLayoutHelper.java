package com.weldeza.sports.ads;

/** Where a desk's layout ended. */
public final class TabLayoutHelper {
    private TabLayoutHelper() {
    }

    public interface Callback {
        void onX(int x);

        void onY(int y);
    }
}
