/*
 * Fragment that is its own view model: its presenter is created and attached in initPresenter and
 * detached in onDetach, if one exists.
 */
package com.bytedance.sdk.dp.mvp;

public abstract class PresenterFragment<P extends Presenter> extends BaseFragment implements BaseViewModel {

    public P presenter;

    @Override
    protected void initPresenter() {
        presenter = createPresenter();
        presenter.attach(this);
    }

    protected abstract P createPresenter();

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detach();
        }
    }

}
