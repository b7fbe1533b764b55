// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): told when a tap
// selects a bar or selects nothing.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e);

    void onNothingSelected();
}
