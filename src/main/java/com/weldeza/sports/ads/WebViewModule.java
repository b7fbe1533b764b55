/*
 * Contract for a web view wrapper in an H5 game activity: loading, JavaScript calls, visibility,
 * pause/resume and teardown. X5Helper builds one by reflection.
 */
package com.weldeza.sports.ads;

import android.view.View;

import com.cmcm.cmgame.activity.BaseH5GameActivity;

public interface WebViewModule {
    void androidCallJs(String js);

    void destroyWebView();

    View getWebView();

    void initView(BaseH5GameActivity baseH5GameActivity);

    boolean isX5();

    void loadUrl(String url);

    void lowOnPause();

    void lowOnResume();

    void pauseWebView();

    void reload();

    void resumeWebview();

    void setVisibility(int visibility);
}
