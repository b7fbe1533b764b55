/* Short-video SDK class the first commit names but does not hold: counts the typed report description against its limit. */
package com.bytedance.sdk.dp.report;

import android.text.Editable;
import android.text.TextWatcher;

class DescriptionTextWatcher implements TextWatcher {
    static final int LIMIT = 200;
    final ReportFragment2 fragment;

    DescriptionTextWatcher(ReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.countText.setText(s.length() + "/" + LIMIT);
    }
}
