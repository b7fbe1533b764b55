/*
 * Keeps the attached view in a public field; detach resets it to null.
 */
package com.bytedance.sdk.dp.mvp;

public abstract class BasePresenter<T extends BaseViewModel> implements Presenter<T> {

    public T view;

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void attach(T view) {
        this.view = view;
    }
}
