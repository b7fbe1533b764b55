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
    }
}
