/*
 * Stand-in for the chart library's bar chart (MPAndroidChart is served outside Maven Central): a plain
 * View that keeps its data, axes and settings and draws one plain bar (a filled rectangle in its set's
 * colour) for each entry, across the x axis' range and from 0 to the highest bar plus the left axis'
 * room above it; with no entries it draws its no-data text. A tap selects the bar under it: the marker
 * is refreshed with it and drawn above it, and the selection listener is called.
 */
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlin.math.abs

open class Chart(context: Context) : View(context) {
    var data: BarData? = null
    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    var marker: MarkerView? = null
    var extraBottomOffset = 0f
    var isDragEnabled = true
    private var touchEnabled = true
    private var noDataText = "No chart data available."
    private val infoPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var listener: OnChartValueSelectedListener? = null
    private var highlighted: Pair<Entry, Highlight>? = null

    /** The paint of the no-data text (the one paint the stand-in keeps). */
    fun getPaint(which: Int): Paint = infoPaint

    fun setNoDataText(text: String) {
        noDataText = text
    }

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    fun setOnChartValueSelectedListener(l: OnChartValueSelectedListener?) {
        listener = l
    }

    /** Selects nothing (null) or the entry at the highlight's set and x. */
    fun highlightValue(h: Highlight?) {
        highlighted = h?.let { data?.dataSets?.getOrNull(it.dataSetIndex)?.entries?.firstOrNull { e -> e.x == it.x }?.to(it) }
        invalidate()
    }

    fun clear() {
        data = null
        highlighted = null
        invalidate()
    }

    private fun entries() = data?.dataSets.orEmpty().flatMapIndexed { set, it -> it.entries.map { e -> set to e } }

    private fun xRange(): Pair<Float, Float> {
        val half = (data?.barWidth ?: 0f) / 2
        val min = xAxis.axisMinimum.takeUnless { it.isNaN() } ?: ((entries().minOfOrNull { it.second.x } ?: 0f) - half)
        val max = xAxis.axisMaximum.takeUnless { it.isNaN() } ?: ((entries().maxOfOrNull { it.second.x } ?: 1f) + half)
        return min to if (max > min) max else min + 1
    }

    protected open fun yMax(): Float = (entries().maxOfOrNull { it.second.y } ?: 0f).takeIf { it > 0 } ?: 1f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = data
        if (data == null || entries().isEmpty()) {
            canvas.drawText(noDataText, width / 2f, height / 2f, infoPaint)
            return
        }
        val (min, max) = xRange()
        val bottom = height - extraBottomOffset * resources.displayMetrics.density
        val paint = Paint()
        for ((set, e) in entries()) {
            paint.color = data.dataSets[set].color
            val left = (e.x - data.barWidth / 2 - min) / (max - min) * width
            val right = (e.x + data.barWidth / 2 - min) / (max - min) * width
            canvas.drawRect(left, bottom - e.y / yMax() * bottom, right, bottom, paint)
        }
        highlighted?.let { (e, _) -> marker?.draw(canvas, (e.x - min) / (max - min) * width, bottom - e.y / yMax() * bottom) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return false
        if (event.action == MotionEvent.ACTION_UP) {
            val (min, max) = xRange()
            val x = min + event.x / width * (max - min)
            val half = (data?.barWidth ?: 0f) / 2
            val hit = entries().firstOrNull { abs(it.second.x - x) <= half }
            if (hit == null) {
                highlighted = null
                listener?.onNothingSelected()
            } else {
                val h = Highlight(hit.second.x, hit.second.y, hit.first)
                highlighted = hit.second to h
                marker?.refreshContent(hit.second, h)
                listener?.onValueSelected(hit.second, h)
            }
            invalidate()
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    companion object {
        const val PAINT_INFO = 7
    }
}

class BarChart(context: Context) : Chart(context) {
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val barData: BarData get() = data!!

    fun setScaleEnabled(enabled: Boolean) {}

    fun setPinchZoom(enabled: Boolean) {}

    fun setDrawGridBackground(enabled: Boolean) {}

    override fun yMax(): Float = super.yMax() * (1 + axisLeft.spaceTop / 100)

    /**
     * Puts the sets' bars of each x index side by side: group i starts at fromX + i × the group width,
     * and each set's bar is placed after its share of the spaces (the entries' x are moved there).
     */
    fun groupBars(fromX: Float, groupSpace: Float, barSpace: Float) {
        val data = barData
        val count = data.dataSets.maxOfOrNull { it.entries.size } ?: 0
        for (i in 0 until count) {
            var x = fromX + i * data.getGroupWidth(groupSpace, barSpace) + groupSpace / 2
            for (set in data.dataSets) {
                x += barSpace / 2 + data.barWidth / 2
                set.entries.getOrNull(i)?.x = x
                x += data.barWidth / 2 + barSpace / 2
            }
        }
        invalidate()
    }
}
