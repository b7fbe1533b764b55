/* Stand-in for the short-video SDK's widget handle: the fragment to show. */
package com.bytedance.sdk.dp;

import android.support.v4.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    Fragment getReportFragment();

    void refresh();
}
