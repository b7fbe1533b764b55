package com.weldeza.sports.ads;

public final class AppSingleton {

    private AppSingleton() {
    }

    public static final class InstanceHolder {

        /**
         * The JVM creates this once, when InstanceHolder is first used.
         */
        private static final AppSingleton INSTANCE = new AppSingleton();

        public static AppSingleton getInstance() {
            return AppSingleton.InstanceHolder.INSTANCE;
        }

        /** Told when a task reward page first shows; nothing in the app waits on it yet. */
        public static void onRewardPageShown() {
        }
    }
}
