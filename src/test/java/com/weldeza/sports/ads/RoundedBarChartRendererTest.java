/*
 * Renders a MPAndroidChart BarChart through RoundedBarChartRenderer into a real bitmap, using
 * native graphics mode. It then samples pixels to check that each bar reaches its value in the
 * colour of its index. The chart is measured and laid out at 400 by 300 before drawing, so the
 * transformer has a viewport to map values to pixels.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class RoundedBarChartRendererTest {
    @Test
    public void drawsEachBarToItsValueInTheColourOfItsIndex() {
        Context context = RuntimeEnvironment.getApplication();
        BarChart chart = new BarChart(context);
        // The custom renderer replaces the chart's default one and is given the chart's own
        // animator and viewport handler, so its bars are placed by the same viewport the
        // transformer below uses.
        chart.setRenderer(new RoundedBarChartRenderer(context, chart, chart.getAnimator(), chart.getViewPortHandler()));
        BarDataSet set = new BarDataSet(new ArrayList<>(Arrays.asList(new BarEntry(0f, 10f), new BarEntry(1f, 5f))), "steps");
        // Colours go by entry index: entry 0 is red and entry 1 is blue.
        set.setColors(Color.RED, Color.BLUE);
        chart.setData(new BarData(new ArrayList<IBarDataSet>(Collections.singletonList(set))));
        // Without an exact measure and layout the chart has no size, and drawing would leave the
        // bitmap empty.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        // Value points: bar 0 low and high, bar 1 low and above its top.
        float[] pts = {0f, 1f, 0f, 9f, 1f, 1f, 1f, 7f};
        // The pairs are (x, y) in chart values. Bar 0 is sampled at y 1 and y 9, both inside its
        // height of 10. Bar 1 is sampled at y 1, inside its 5, and at y 7, above its top.
        // pointValuesToPixel overwrites the array in place with pixel coordinates.
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pts);
        assertEquals(Color.RED, bitmap.getPixel((int) pts[0], (int) pts[1]));
        assertEquals(Color.RED, bitmap.getPixel((int) pts[2], (int) pts[3]));
        assertEquals(Color.BLUE, bitmap.getPixel((int) pts[4], (int) pts[5]));
        // Above bar 1's top the pixel must not be blue, which shows the bar stops at its value
        // instead of filling its column.
        assertNotEquals(Color.BLUE, bitmap.getPixel((int) pts[6], (int) pts[7]));
    }
}
