/*
 * Keeps the attached view, which stays null until attachView is called.
 */
package com.weldeza.sports.ads;

public class BasePresenter<V extends AdViewListener> {
    public V view;

    public final void attachView(V view) {
        this.view = view;
    }
}
