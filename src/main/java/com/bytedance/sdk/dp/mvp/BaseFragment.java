/*
 * Base fragment for widgets: subclasses supply a layout, either a ready View or a layout resource
 * id, and then data, views and presenter are set up in that order once the view exists. It caches
 * the host FragmentActivity from attach until detach and uses it as a fallback in getContext.
 * Hidden changes, the user-visible hint, pause and resume all feed into the onVisible and
 * onInvisible hooks.
 */
package com.bytedance.sdk.dp.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.utils.ToastUtil;

public abstract class BaseFragment extends Fragment implements IDPWidget {

    protected View rootView;

    private FragmentActivity activity;
    private boolean loaded;
    /**
     * Starts true, so onResume fires onVisible unless a hint or a hidden change has cleared it.
     */
    private boolean visibleToUser;

    public BaseFragment() {
        this.loaded = false;
        this.visibleToUser = true;
    }

    public <T extends View> T findView(int id) {
        // Unchecked cast: the caller picks T, and a wrong type fails at the assignment; rootView
        // is set only in onCreateView.
        return (T) rootView.findViewById(id);
    }

    protected abstract Object createLayout();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View rootView);

    public FragmentActivity getHostActivity() {
        // A null result from getActivity is not cached, so later calls try again.
        if (this.activity == null) {
            this.activity = getActivity();
        }
        return this.activity;
    }

    protected void onInvisible() {
    }

    protected void onVisible() {
    }

    protected abstract void initPresenter();

    @Override
    public Context getContext() {
        Context context = super.getContext();
        // Falls back from the fragment's own context to the cached activity, then to the app-wide
        // context.
        if (context == null) {
            context = activity;
        }
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        return context;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public Fragment getReportFragment() {
        return this;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A context that is not a FragmentActivity makes the cast throw; the exception is
            // swallowed and any cached activity stays as it was.
            activity = (FragmentActivity) context;
        } catch (Throwable ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object layout = createLayout();
        // createLayout must return a View or an Integer layout id; any other type fails the cast.
        if (layout instanceof View) {
            rootView = (View) layout;
        } else {
            rootView = inflater.inflate((Integer) layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ToastUtil.cancel(getHostActivity());
        this.activity = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.visibleToUser = !hidden;
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume fires onVisible only while the fragment is marked visible, whereas onPause
        // always fires onInvisible.
        if (this.visibleToUser) {
            onVisible();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data comes before views, and the presenter comes last.
        initData(savedInstanceState);
        initView(rootView);
        initPresenter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (visibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }
}
