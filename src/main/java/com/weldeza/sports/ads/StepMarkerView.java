package com.weldeza.sports.ads;

import android.content.Context;
import android.widget.TextView;

import com.bridazo.test.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

/**
 * The label the step chart shows above a tapped bar: that day's step count.
 */
public final class StepMarkerView extends MarkerView {
    private final TextView stepText;

    public StepMarkerView(Context context) {
        super(context, R.layout.step_marker_view);
        stepText = (TextView) findViewById(R.id.stepMarkerText);
    }

    @Override
    public void refreshContent(Entry e) {
        stepText.setText(String.valueOf((int) e.getY()));
        super.refreshContent(e);
    }
}
