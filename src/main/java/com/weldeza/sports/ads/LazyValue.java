/*
 * Computes a value once, on the first getValue call, using double-checked locking. A null result
 * is not cached, so createValue runs again on the next call.
 */
package com.weldeza.sports.ads;

public abstract class LazyValue<T> {
    private volatile T cachedValue;

    protected abstract T createValue();

    public final T getValue() {
        if (cachedValue == null) {
            synchronized (this) {
                if (cachedValue == null) {
                    cachedValue = createValue();
                }
            }
        }
        return cachedValue;
    }
}
