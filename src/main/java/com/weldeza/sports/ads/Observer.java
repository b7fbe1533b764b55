package com.weldeza.sports.ads;

/**
 * Called when the observed data is changed.
 */
public interface Observer<T> extends android.arch.lifecycle.Observer<T> {

    /**
     * Called when the data is changed.
     * @param t  The new data
     */
    void onChanged(T t);
}
