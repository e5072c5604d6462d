/*
 * Stand-in for the chart library's bar data (served outside Maven Central): entries (x, y), the data
 * sets that hold them with their colour, and the bar data that groups the sets.
 */
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.components.YAxis

open class Entry(var x: Float, var y: Float)

class BarEntry(x: Float, y: Float) : Entry(x, y)

class BarDataSet(val entries: List<BarEntry>, val label: String) {
    var axisDependency = YAxis.AxisDependency.LEFT
    var color = Color.BLUE
    private var drawValues = true

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }
}

class BarData(vararg sets: BarDataSet) {
    val dataSets: List<BarDataSet> = sets.toList()
    var barWidth = 0.85f

    /** The width of one group: a bar and its space for each set, then the space between groups. */
    fun getGroupWidth(groupSpace: Float, barSpace: Float): Float = dataSets.size * (barWidth + barSpace) + groupSpace
}
