/*
 * Shows a bar chart of daily step counts, either 7 bars (weekly) or 30 bars (monthly), together
 * with distance, duration and calorie text for the steps. `newInstance` stores the chart type as
 * an argument, `onCreate` reads it back, and `onViewCreated` styles the chart, loads past days
 * from `FootstepRecorderProvider`, appends today's count from `StepStats` as the last bar and
 * fills the header texts. Tapping a bar calls `onValueSelected`, which hides the header and shows
 * the stats for that bar. Clearing the selection calls `onNothingSelected`, which restores today's
 * stats. `StepAxisFormatter` turns each bar index back into a calendar date counted back from the
 * current time.
 */
package com.bridazo.test.main.me

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.bridazo.test.R
import com.bridazo.test.footsteprecorder.FootstepRecorderProvider
import com.bridazo.test.view.TypefaceTextView
import com.weldeza.sports.ads.Logger
import com.weldeza.sports.ads.RoundedBarChartRenderer
import com.weldeza.sports.ads.StepMarkerView
import com.weldeza.sports.ads.StepStats
import com.weldeza.sports.ads.OffsetXAxisRenderer
import com.weldeza.sports.ads.GridYAxisRenderer
import com.weldeza.sports.ads.ViewUtils
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Registers itself as the chart's selection listener, so taps on bars drive the header and stats
 * texts below the chart.
 */
class StepRecoderFragment : Fragment(), OnChartValueSelectedListener {

    // 0: weekly, otherwise monthly
    private var dataType = 0

    /**
     * Set in `onAttach` and used for colors and renderers in `onViewCreated`, so it must be
     * assigned before the view is built.
     */
    lateinit var activity: Activity

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments `dataType` stays 0, so the chart falls back to the weekly layout.
        arguments?.let { dataType = it.getInt(STEP_DATA_TYPE) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_step_recorder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Zoom and drag are turned off so the chart always shows every bar.
        view.findViewById<BarChart>(R.id.stepChartView).setScaleEnabled(false)
        view.findViewById<BarChart>(R.id.stepChartView).isDragEnabled = false
        view.findViewById<BarChart>(R.id.stepChartView).legend.isEnabled = false
        view.findViewById<BarChart>(R.id.stepChartView).description.isEnabled = false

        // Only the right axis is drawn; the data set is bound to it through `axisDependency`, and
        // its minimum of 0 keeps bars anchored at the baseline.
        view.findViewById<BarChart>(R.id.stepChartView).axisLeft.isEnabled = false
        view.findViewById<BarChart>(R.id.stepChartView).axisRight.setDrawAxisLine(false)
        view.findViewById<BarChart>(R.id.stepChartView).axisRight.textSize = 10F
        view.findViewById<BarChart>(R.id.stepChartView).axisRight.textColor = ContextCompat.getColor(activity, R.color.primary_black_30_transparent)
        view.findViewById<BarChart>(R.id.stepChartView).axisRight.enableGridDashedLine(ViewUtils.legacyDpToPx(2f), ViewUtils.legacyDpToPx(2f), 0f)
        view.findViewById<BarChart>(R.id.stepChartView).axisRight.gridColor = ContextCompat.getColor(activity, R.color.chart_grid_dashed_line)
        view.findViewById<BarChart>(R.id.stepChartView).axisRight.gridLineWidth = ViewUtils.legacyDpToPx(0.3f)
        view.findViewById<BarChart>(R.id.stepChartView).axisRight.setAxisMinimum(0f)
        view.findViewById<BarChart>(R.id.stepChartView).axisRight.setDrawZeroLine(false)

        view.findViewById<BarChart>(R.id.stepChartView).xAxis.setDrawGridLines(false)
        view.findViewById<BarChart>(R.id.stepChartView).xAxis.position = XAxis.XAxisPosition.BOTTOM
        view.findViewById<BarChart>(R.id.stepChartView).xAxis.axisLineWidth = ViewUtils.legacyDpToPx(0.3f)
        view.findViewById<BarChart>(R.id.stepChartView).xAxis.axisLineColor = ContextCompat.getColor(activity, R.color.chart_xaxis_line)
        view.findViewById<BarChart>(R.id.stepChartView).xAxis.textColor = ContextCompat.getColor(activity, R.color.primary_black_30_transparent)
        view.findViewById<BarChart>(R.id.stepChartView).xAxis.textSize = 12f
        view.findViewById<BarChart>(R.id.stepChartView).xAxis.setValueFormatter(StepAxisFormatter())
        // This extra styling applies only when `dataType` is exactly 1. Any other non-zero value
        // still gets 30 bars and monthly labels, but not this grid and renderer setup.
        if (dataType == 1) {
            view.findViewById<BarChart>(R.id.stepChartView).xAxis.setGranularity(1f)
            view.findViewById<BarChart>(R.id.stepChartView).xAxis.setDrawGridLines(true)
            view.findViewById<BarChart>(R.id.stepChartView).xAxis.gridColor = ContextCompat.getColor(activity, R.color.chart_grid_dashed_line)
            view.findViewById<BarChart>(R.id.stepChartView).xAxis.enableGridDashedLine(ViewUtils.legacyDpToPx(2f), ViewUtils.legacyDpToPx(2f), 0f)
            view.findViewById<BarChart>(R.id.stepChartView).setXAxisRenderer(OffsetXAxisRenderer(view.findViewById<BarChart>(R.id.stepChartView).viewPortHandler, view.findViewById<BarChart>(R.id.stepChartView).xAxis, view.findViewById<BarChart>(R.id.stepChartView).getTransformer(YAxis.AxisDependency.RIGHT)))

            // Moves the today-label container 32dp from the right edge in the monthly layout.
            val frameLayout: FrameLayout = view.findViewById(R.id.xAxisTodayLabelContainer)
            val layoutParams = frameLayout.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.rightMargin = ViewUtils.legacyDpToPx(32f).toInt()
        }

        // Both the custom y-axis renderer and the bar renderer take their transformer or handler
        // from this same chart, so they share its viewport.
        view.findViewById<BarChart>(R.id.stepChartView).setRendererRightYAxis(GridYAxisRenderer(view.findViewById<BarChart>(R.id.stepChartView).viewPortHandler, view.findViewById<BarChart>(R.id.stepChartView).axisRight, view.findViewById<BarChart>(R.id.stepChartView).getTransformer(YAxis.AxisDependency.RIGHT)))

        view.findViewById<BarChart>(R.id.stepChartView).renderer = RoundedBarChartRenderer(activity, view.findViewById<BarChart>(R.id.stepChartView), view.findViewById<BarChart>(R.id.stepChartView).animator, view.findViewById<BarChart>(R.id.stepChartView).viewPortHandler).also { renderer ->
            renderer.barRadius = ViewUtils.legacyDpToPx(2f)
        }


        // The marker appears over a highlighted bar. Registering the listener routes the selection
        // to `onValueSelected` and `onNothingSelected`.
        view.findViewById<BarChart>(R.id.stepChartView).marker = StepMarkerView(activity)
        view.findViewById<BarChart>(R.id.stepChartView).setOnChartValueSelectedListener(this)

        val dataCount = when (dataType) {
            0 -> 7
            else -> 30
        }
        val barEntries = ArrayList<BarEntry>()

        // Asks for one day fewer than the bar count because today's bar is appended separately.
        // History items take x = 0 to size−1 and today takes x = history.size, so a weekly chart
        // with 6 history days puts today at x = 6.
        val history = FootstepRecorderProvider.getStepCountHistory(dataCount - 1)
        history.forEachIndexed { index, count -> barEntries.add(BarEntry(index.toFloat(), count.toFloat())) }
        val todayStepCount = StepStats.getTodayStepCount()
        barEntries.add(BarEntry(history.size.toFloat(), todayStepCount.toFloat()))


        // `onNothingSelected` later parses this text back into today's count, so it must hold a
        // plain integer string.
        view.findViewById<TypefaceTextView>(R.id.stepCountTextView).text = todayStepCount.toString()
        view.findViewById<TypefaceTextView>(R.id.walkDistanceTextView).text = StepStats.StepStatsHelper.formatDistance(todayStepCount)
        view.findViewById<TypefaceTextView>(R.id.sportTimeTextView).text = StepStats.StepStatsHelper.formatDuration(todayStepCount)
        view.findViewById<TypefaceTextView>(R.id.caloriesTextView).text = StepStats.StepStatsHelper.formatCalories(todayStepCount)

        // If the chart already holds a data set, the new entries replace its values and both
        // notify calls make the chart recompute. Otherwise the data set is built from scratch.
        if (view.findViewById<BarChart>(R.id.stepChartView).data != null && view.findViewById<BarChart>(R.id.stepChartView).data.dataSetCount > 0) {
            (view.findViewById<BarChart>(R.id.stepChartView).data.getDataSetByIndex(0) as BarDataSet).setValues(barEntries)
            view.findViewById<BarChart>(R.id.stepChartView).data.notifyDataChanged()
            view.findViewById<BarChart>(R.id.stepChartView).notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(barEntries, "StepChart")
            set1.axisDependency = YAxis.AxisDependency.RIGHT
            set1.setDrawValues(false)
            set1.setDrawIcons(false)
            set1.setColors(*intArrayOf(ContextCompat.getColor(activity, R.color.primary_green)))
            set1.highLightColor = ContextCompat.getColor(activity, R.color.primary_green)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            // Bar width is measured in x units of one day per bar, so monthly bars fill 70% of
            // their slot and weekly bars fill 30%.
            data.barWidth = if (dataType != 0) 0.7f else 0.3f
            view.findViewById<BarChart>(R.id.stepChartView).data = data
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows the header again and recomputes the stats from today's count, undoing what
     * `onValueSelected` displayed.
     */
    override fun onNothingSelected() {
        view!!.findViewById<ConstraintLayout>(R.id.stepHeaderContainer).visibility = View.VISIBLE
        // Reads the number written in `onViewCreated` instead of querying `StepStats` again.
        val todayStepCount = view!!.findViewById<TypefaceTextView>(R.id.stepCountTextView).text.toString().toInt()
        view!!.findViewById<TypefaceTextView>(R.id.walkDistanceTextView).text = StepStats.StepStatsHelper.formatDistance(todayStepCount)
        view!!.findViewById<TypefaceTextView>(R.id.sportTimeTextView).text = StepStats.StepStatsHelper.formatDuration(todayStepCount)
        view!!.findViewById<TypefaceTextView>(R.id.caloriesTextView).text = StepStats.StepStatsHelper.formatCalories(todayStepCount)
    }

    /**
     * Hides the header and shows the selected bar's stats, using the bar's y value truncated to an
     * int as the step count.
     */
    override fun onValueSelected(e: Entry?) {
        view!!.findViewById<ConstraintLayout>(R.id.stepHeaderContainer).visibility = View.INVISIBLE
        view!!.findViewById<TypefaceTextView>(R.id.walkDistanceTextView).text = StepStats.StepStatsHelper.formatDistance(e!!.y.toInt())
        view!!.findViewById<TypefaceTextView>(R.id.sportTimeTextView).text = StepStats.StepStatsHelper.formatDuration(e.y.toInt())
        view!!.findViewById<TypefaceTextView>(R.id.caloriesTextView).text = StepStats.StepStatsHelper.formatCalories(e.y.toInt())
    }

    /**
     * An inner class so it can read the fragment's current `dataType` each time a label is
     * formatted.
     */
    private inner class StepAxisFormatter : IAxisValueFormatter {

        /**
         * Labels use month/day in the device's default locale.
         */
        private val dateFormat = SimpleDateFormat("MM/dd", Locale.getDefault())

        override fun getFormattedValue(value: Float): String {
            val index = value.toInt()
            return when (dataType) {
                0 -> {
                    Logger.d("StepDebug", "Weekly getFormattedValue index = $index")
                    when (index) {
                        // Index 6 is today's bar and gets no label. Any other index is shown as
                        // that many days back from now, so index 4 becomes the date 2 days ago.
                        6 -> "" // Skip last element.
                        else -> dateFormat.format(Date(System.currentTimeMillis() - (6 - index) * 24 * 3600 * 1000))
                    }
                }

                else -> {
                    Logger.d("StepDebug", "Month getFormattedValue index = $index")
                    when {
                        index == 30 -> ""
                        // Only indices where index % 7 == 2 get a label, that is 2, 9, 16 and 23,
                        // which show the dates 27, 20, 13 and 6 days ago. The `24L` keeps the
                        // millisecond product in Long arithmetic.
                        index % 7 == 2 -> dateFormat.format(Date(System.currentTimeMillis() - (29 - index) * 24L * 3600 * 1000))
                        else -> ""
                    }
                }
            }
        }
    }

    companion object {

        private const val STEP_DATA_TYPE = "STEP_DATA_TYPE"

        /**
         * The type is stored in the arguments bundle under `STEP_DATA_TYPE`, where `onCreate`
         * reads it back.
         */
        fun newInstance(stepDataType: Int) = StepRecoderFragment().apply {
            arguments = Bundle().apply { putInt(STEP_DATA_TYPE, stepDataType) }
        }
    }
}
