/*
 * Contract for presenters bound to a view model through attach and detach.
 */
package com.bytedance.sdk.dp.mvp;

public interface Presenter<T extends BaseViewModel> {
    void attach(T view);

    void detach();
}
