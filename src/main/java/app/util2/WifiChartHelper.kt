/*
 * Draws per-slot downlink and uplink traffic as grouped bars on a BarChart and turns bar positions
 * into date labels. The period field selects a TimeRange through fromPosition, and the shared
 * calendar gives the reference time. Together they decide how many bars are drawn, the label
 * format and the date window. Call styleChart once to install axes, formatters, marker and
 * placeholder data. Then call setPeriod before setChartData, so that the bar count and labels use
 * the same range.
 */
package app.util2

import accounts.DateFormats
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.resources.LayoutIds3
import app.resources.MiscIds
import app.resources.ResourceIds
import app.resources.StringIds
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import jalsarel.ChartMarkerView
import jalsarel.model.TimeRange
import jalsarel.model.TrafficStats
import org.slf4j.LoggerFactory
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class WifiChartHelper(private val context: Context, private val calendar: Calendar) {

    /**
     * Left axis formatter, used as yValueFormatter; each value goes through formatWithUnit.
     */
    class AxisValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String = value.formatWithUnit(
            "o",
            1,
            true,
        )
    }

    /**
     * Installed by setChartData, replacing any earlier selection listener with one that ignores
     * selections.
     */
    class NoOpSelectionListener : OnChartValueSelectedListener {
        override fun onValueSelected(e: Entry?, h: Highlight?) {
            // DO NOTHING
        }

        override fun onNothingSelected() {
            // DO NOTHING
        }
    }

    /**
     * Turns an x position into a short date label through formatLabel.
     */
    private val xValueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String = formatLabel(value, true)
    }

    private val yValueFormatter = AxisValueFormatter()

    /**
     * Position passed to TimeRange.fromPosition. It only changes through setPeriod and is not
     * checked against the valid positions.
     */
    private var period = 0

    /**
     * Chooses the label format for the current range: a short one for axis labels, a longer one
     * for other callers of formatLabel.
     */
    private fun getDateFormat(short: Boolean): SimpleDateFormat = if (short) {
        when (TimeRange.fromPosition(period)) {
            TimeRange.DAY -> DateFormats.hourFormat
            TimeRange.WEEK -> DateFormats.shortWeekdayFormat
            TimeRange.TWO_WEEK -> DateFormats.dayOfMonthFormat
        }!!
    } else {
        when (TimeRange.fromPosition(period)) {
            TimeRange.DAY -> DateFormats.hourMinuteFormat
            TimeRange.WEEK -> DateFormats.fullWeekdayFormat
            TimeRange.TWO_WEEK -> DateFormats.dayMonthNameLongFormat
        }!!
    }

    /**
     * Reads counters from index 0 up to the range's entryCount. A shorter array throws
     * ArrayIndexOutOfBoundsException. Returns the downlink and uplink entry lists.
     */
    fun setChartData(chart: BarChart, counters: Array<TrafficStats>): Pair<ArrayList<BarEntry>, ArrayList<BarEntry>> {
        val range = TimeRange.fromPosition(period)
        val countRange = range.entryCount
        val zero = 0
        val downlinkData = ArrayList<BarEntry>()
        val uplinkData = ArrayList<BarEntry>()
        for (day in 0 until countRange) {
            // A missing volume is drawn as a zero-height bar, so the slot remains on the axis.
            val downlinkVal = counters[day].dataVolumeDown ?: zero
            val uplinkVal = counters[day].dataVolumeUp ?: zero
            downlinkData.add(BarEntry(day.toFloat(), downlinkVal.toFloat()))
            uplinkData.add(BarEntry(day.toFloat(), uplinkVal.toFloat()))
        }

        val downlinkDataSet = BarDataSet(downlinkData, context.getString(ResourceIds.downlinkLabel))
        downlinkDataSet.axisDependency = YAxis.AxisDependency.LEFT
        downlinkDataSet.color = ContextCompat.getColor(context, StringIds.textI)
        downlinkDataSet.setDrawValues(false)

        val uplinkDataset = BarDataSet(uplinkData, context.getString(ResourceIds.uplinkLabel))
        uplinkDataset.axisDependency = YAxis.AxisDependency.LEFT
        uplinkDataset.color = ContextCompat.getColor(context, StringIds.textJ)
        uplinkDataset.setDrawValues(false)

        val data = BarData(downlinkDataSet, uplinkDataset)
        data.barWidth = .4f

        chart.data = data
        // getGroupWidth gives 2 × (0.4 + 0.03) + 0.14 = 1.0, so each group takes exactly one x
        // unit. With 7 entries, for example, axisMaximum becomes 7.
        val groupSpace = .14f
        val barSpace = .03f
        chart.xAxis.axisMaximum = chart.barData.getGroupWidth(groupSpace, barSpace) * countRange + 0f

        // groupBars moves the bars so that group i starts at x = i. It must use the same spacings
        // as the axisMaximum calculation above, or the last group overflows or leaves a gap.
        chart.groupBars(0f, groupSpace, barSpace)
        chart.invalidate()

        chart.setOnChartValueSelectedListener(NoOpSelectionListener())

        return Pair(downlinkData, uplinkData)
    }

    /**
     * Converts an x value into a date by adding it to the window start from getDateRange: in hours
     * for the DAY range, in days otherwise. For example, DAY with value 3 gives the start plus 3
     * hours. The first letter is capitalised for weekday or month names that the format writes in
     * lowercase.
     */
    fun formatLabel(value: Float, shortVersion: Boolean): String {
        val format = getDateFormat(shortVersion)
        val startTime = getDateRange().first
        val cal = Calendar.getInstance()
        cal.time = startTime

        // value.toInt truncates toward zero, so 2.7 and 2 give the same label.
        val date = if (period == TimeRange.DAY.position) {
            cal.add(Calendar.HOUR_OF_DAY, value.toInt())
            cal.time
        } else {
            cal.add(Calendar.DAY_OF_MONTH, value.toInt())
            cal.time
        }

        val txt = format.format(date)
        return txt.replaceFirstChar { it.uppercase() }
    }

    /**
     * Computes the window shown by the chart. The end is the next full hour for DAY, and the next
     * midnight for the other ranges. The start is the end minus removeDays days. Example: for a
     * non-DAY range at 14:37 on the 10th, the end is 00:00 on the 11th. The shared calendar is
     * cloned so it is never changed.
     */
    fun getDateRange(): Pair<Date, Date> {
        val dayCount = TimeRange.fromPosition(period).removeDays
        val clTime = calendar.clone() as Calendar

        if (period != TimeRange.DAY.position) {
            // Hour 0 and then one day later gives the midnight that ends the calendar's current
            // day.
            clTime[Calendar.HOUR_OF_DAY] = 0
            clTime.add(Calendar.DAY_OF_MONTH, 1)
        } else {
            clTime.add(Calendar.HOUR_OF_DAY, 1)
        }

        clTime[Calendar.MINUTE] = 0
        clTime[Calendar.SECOND] = 0
        clTime[Calendar.MILLISECOND] = 0
        val endDate = clTime.time

        // The start is the end minus removeDays days, for DAY as well as the other ranges.
        clTime.add(Calendar.DAY_OF_MONTH, -dayCount)
        val startDate = clTime.time

        return Pair(startDate, endDate)
    }

    /**
     * Sets the chart's look and interaction once: drag is on, while scaling and pinch zoom are
     * off. It also leaves placeholder data until setChartData replaces it.
     */
    fun styleChart(chart: BarChart) {
        chart.description.isEnabled = false

        chart.legend.isEnabled = false

        chart.setTouchEnabled(true)
        chart.isDragEnabled = true
        chart.setScaleEnabled(false)
        chart.setPinchZoom(false)

        chart.extraBottomOffset = 2f

        chart.setDrawGridBackground(false)

        chart.setBackgroundColor(ContextCompat.getColor(context, StringIds.textH))

        val noDataPaint = chart.getPaint(
            Chart.PAINT_INFO,
        )
        // The no-data text size is 15 density-independent pixels converted to pixels.
        noDataPaint.textSize = 15 * context.resources.displayMetrics.density
        noDataPaint.color = ContextCompat.getColor(context, StringIds.textN)
        noDataPaint.typeface = ResourcesCompat.getFont(context, MiscIds.chartFont)
        chart.setNoDataText(context.getString(ResourceIds.chartNoData))

        // The marker is given this helper, so it sees the same period and calendar as the axis
        // labels.
        val markerView = ChartMarkerView(context, LayoutIds3.chartMarker, this)
        markerView.chartView = chart
        chart.marker = markerView

        val x = chart.xAxis
        x.isEnabled = true
        x.labelCount = 15
        x.axisMinimum = 0f
        x.granularity = 1f
        x.setDrawGridLines(false)
        // Each group spans one whole unit from an integer x, so centered labels fall in the middle
        // of their group.
        x.setCenterAxisLabels(true)
        x.setAvoidFirstLastClipping(false)
        x.position = XAxis.XAxisPosition.BOTTOM
        x.valueFormatter = xValueFormatter

        x.textSize = 12f
        x.typeface = ResourcesCompat.getFont(context, MiscIds.chartFont)
        x.textColor = ContextCompat.getColor(context, StringIds.labelV)

        val left = chart.axisLeft
        left.isEnabled = true
        // Leaves 25 percent headroom above the tallest bar.
        left.spaceTop = 25f
        left.axisMinimum = 0f
        left.setDrawAxisLine(true)
        left.valueFormatter = yValueFormatter

        left.textSize = 12f
        left.typeface = ResourcesCompat.getFont(context, MiscIds.chartFont)
        left.textColor = ContextCompat.getColor(context, StringIds.labelV)

        val right = chart.axisRight
        right.isEnabled = false

        // Placeholder data with no entries; setChartData later replaces chart.data.
        val emptyData = ArrayList<BarEntry>()
        val emptyDataset = BarDataSet(emptyData, "empty")

        val data = BarData(emptyDataset)
        chart.data = data
    }

    /**
     * Only stores the position. Bars and labels change at the next setChartData or chart redraw.
     */
    fun setPeriod(newPeriod: Int) {
        period = newPeriod
    }

    companion object {
        private val logger = LoggerFactory.getLogger(WifiChartHelper::class.java)
    }
}
