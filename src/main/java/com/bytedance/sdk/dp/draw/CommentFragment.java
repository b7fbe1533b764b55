/*
 * Shows an item's comments in a web view inside a draggable panel that slides in when shown and
 * slides out when closed. newInstance stores the comment count and page address in the arguments,
 * and initData reads them back. initView wires the views and listeners and sets up the web view,
 * and initPresenter then uses webView and url to load the page, or shows the error view when
 * offline, so it depends on both having run first. The close icon and the outside area animate out
 * before the fragment is removed, while a drag removes it at once. The helper listener classes
 * work through package-visible fields such as url, webView, errorView, closing and
 * rollDownReported.
 */
package com.bytedance.sdk.dp.draw;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPDrawDragView;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.web.BaseWebChromeClient;
import com.bytedance.sdk.dp.core.web.DPWebSettings;
import com.bytedance.sdk.dp.core.web.DPWebView;
import com.bytedance.sdk.dp.core.web.WebViewHelper;
import com.bytedance.sdk.dp.comment.CommentApi;
import com.bytedance.sdk.dp.model.FeedItem;
import com.bytedance.sdk.dp.mvp.BaseFragment;
import com.bytedance.sdk.dp.utils.NetworkUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class CommentFragment extends BaseFragment {

    /**
     * Comment count for the title; it stays zero when there are no arguments.
     */
    private int count;
    String url;
    DPWebView webView;
    DPErrorView errorView;
    private TextView titleView;
    private ImageView closeView;
    private DPDrawDragView dragView;
    FeedItem item;
    int position;
    /**
     * Sends the comment roll-down event for item and position, which are set by the chained
     * setters rather than from the arguments.
     */
    DrawLogReporter reporter = new DrawLogReporter();
    /**
     * Set on the first scroll so the roll-down event is sent at most once for this fragment
     * instance.
     */
    boolean rollDownReported = false;

    /**
     * Shared with CommentCloseClickListener so taps after closing has begun are ignored. Nothing
     * shown here resets it.
     */
    AtomicBoolean closing = new AtomicBoolean(false);

    public CommentFragment() {
    }

    /**
     * A null or empty url falls back to the address built from itemId. The count and the chosen
     * address go into the arguments, which Android keeps when it recreates the fragment.
     */
    public static CommentFragment newInstance(int count, String url, long itemId) {
        String webUrl;
        if (TextUtils.isEmpty(url)) {
            webUrl = CommentApi.formatCommentUrl(itemId);
        } else {
            webUrl = url;
        }
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putInt("key_count", count);
        args.putString("key_url", webUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained after newInstance. The item is kept only in this field,
     * not in the arguments.
     */
    public CommentFragment setItem(FeedItem item) {
        this.item = item;
        return this;
    }

    @Override
    public Object createLayout() {
        return R.layout.ttdp_frag_draw_comment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without arguments, count stays zero and url stays null.
        if (getArguments() != null) {
            count = getArguments().getInt("key_count");
            url = getArguments().getString("key_url");
        }
    }

    @Override
    public void initView(View rootView) {
        // animateIn checks rootView for null itself, so this call animates only when the base
        // class has already set rootView.
        animateIn();
        dragView = findView(R.id.ttdp_draw_comment_container);
        webView = findView(R.id.ttdp_draw_comment_web);
        errorView = findView(R.id.ttdp_draw_comment_error_view);
        titleView = findView(R.id.ttdp_draw_comment_title);
        closeView = findView(R.id.ttdp_draw_comment_close);

        // The count fills the placeholder in the title format string.
        final String titleString = getString(R.string.ttdp_str_comment_count, count);
        titleView.setText(titleString);

        dragView.setListener(new DrawDragListener(this));
        // The close icon and the area outside the panel use one listener instance, so both go
        // through the same closing guard.
        closeView.setOnClickListener(closeClickListener);
        findView(R.id.ttdp_draw_comment_out).setOnClickListener(closeClickListener);

        // The error view is restyled for the white comment panel, and its retry button reloads the
        // page through ReloadClickListener.
        errorView.setBackgroundColor(getResources().getColor(R.color.ttdp_white_color));
        errorView.setTipText(getString(R.string.ttdp_str_draw_comment_error));
        errorView.setTipColor(getResources().getColor(R.color.ttdp_webview_error_text_color));
        errorView.setBtnTvColor(getResources().getColor(R.color.ttdp_draw_comment_error_btn_color));
        errorView.setBtnBackground(R.drawable.ttdp_shape_draw_error_btn_white_bg);
        errorView.setRetryListener(new ReloadClickListener(this));
        initWebView();
    }

    public CommentFragment setPosition(int position) {
        this.position = position;
        return this;
    }

    @Override
    public void initPresenter() {
        // Offline at start: the web view is hidden and the error view shown. CommentWebViewClient
        // reverses this when a later load begins.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            webView.loadUrl(url);
        } else {
            webView.setVisibility(View.GONE);
            errorView.show(true);
        }
    }

    @Override
    public void onDestroyView() {
        // The web view is cleared and destroyed before its reference is dropped. After this,
        // webView is null, and the listeners that read it must not run.
        WebViewHelper.clearContext(getContext(), webView);
        WebViewHelper.destroy(webView);
        webView = null;
        titleView = null;
        closeView = null;
        rootView = null;
        super.onDestroyView();
    }

    /**
     * Cache and zoom are turned off. The scroll listener sends the one-time roll-down report, and
     * the page client hides the error view whenever a page starts.
     */
    private void initWebView() {
        webView.setOnScrollListener(new WebScrollListener(this));
        DPWebSettings
                .with(getHostActivity())
                .setCacheEnabled(false)
                .setZoomEnabled(false)
                .apply(webView);
        webView.setWebViewClient(new CommentWebViewClient(this));
        webView.setWebChromeClient(new BaseWebChromeClient());
    }

    private void animateIn() {
        if (rootView != null) {
            rootView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ttdp_anim_comment_in);
            // fillAfter keeps the panel in its final slid-in position instead of snapping back
            // when the animation ends.
            animation.setFillAfter(true);
            rootView.startAnimation(animation);
        }
    }

    /**
     * Unlike animateIn, this does not check rootView, so it needs the view to still exist. Removal
     * happens in CommentAnimListener when the animation ends.
     */
    void animateOut() {
        rootView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ttdp_anim_comment_out);
        animation.setFillAfter(true);
        animation.setAnimationListener(new CommentAnimListener(this));
        rootView.startAnimation(animation);
    }

    /**
     * Looks for the fragment tagged dp_draw_comment_tag in both the parent and the child fragment
     * manager and removes whichever is found. commitAllowingStateLoss avoids the exception a plain
     * commit throws after state has been saved.
     */
    final void removeCommentFragments() {
        if (getFragmentManager() != null) {
            Fragment f = getFragmentManager().findFragmentByTag("dp_draw_comment_tag");
            if (f != null) {
                getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
            }
        }

        if (getChildFragmentManager() != null) {
            Fragment f = getChildFragmentManager().findFragmentByTag("dp_draw_comment_tag");
            if (f != null) {
                getChildFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
            }
        }

    }

    /**
     * Created with the instance, so it already exists when initView attaches it, even though it is
     * declared last.
     */
    private View.OnClickListener closeClickListener = new CommentCloseClickListener(this);
}
