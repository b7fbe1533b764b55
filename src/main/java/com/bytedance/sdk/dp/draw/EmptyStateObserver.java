/*
 * Shows the fragment's progress bar while the adapter is empty and hides it once the adapter holds
 * any item. This is re-checked on every data change.
 */
package com.bytedance.sdk.dp.draw;

import android.database.DataSetObserver;
import android.view.View;

class EmptyStateObserver extends DataSetObserver {
    final DrawFragment fragment;

    EmptyStateObserver(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        // Skipped when there is no adapter yet, or the host activity is gone or finishing, so no
        // view is touched during teardown.
        if (fragment.adapter != null && fragment.getHostActivity() != null
                && !fragment.getHostActivity().isFinishing()) {
            if (fragment.adapter.getCount() > 0) {
                fragment.progressBar.setVisibility(View.GONE);
            } else {
                fragment.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
