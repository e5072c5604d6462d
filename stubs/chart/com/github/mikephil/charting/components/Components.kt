/*
 * Stand-in for the chart library's components (served outside Maven Central): the description, the
 * legend, the axes (their range, labels and formatter) and the marker view shown over a tapped bar.
 */
package com.github.mikephil.charting.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight

open class ComponentBase {
    var isEnabled = true
    var textSize = 10f
    var typeface: Typeface? = null
    var textColor = Color.BLACK
}

class Description : ComponentBase()

class Legend : ComponentBase()

open class AxisBase : ComponentBase() {
    /** NaN until set: the chart then takes the range from its data. */
    var axisMinimum = Float.NaN
    var axisMaximum = Float.NaN
    var granularity = 1f
    var labelCount = 6
    var valueFormatter: ValueFormatter = ValueFormatter()
    private var drawGridLines = true
    private var drawAxisLine = true

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }

    fun setDrawAxisLine(enabled: Boolean) {
        drawAxisLine = enabled
    }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
    private var centerAxisLabels = false
    private var avoidFirstLastClipping = false

    fun setCenterAxisLabels(enabled: Boolean) {
        centerAxisLabels = enabled
    }

    fun setAvoidFirstLastClipping(enabled: Boolean) {
        avoidFirstLastClipping = enabled
    }
}

class YAxis : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }

    /** The room above the highest bar, in percent of the range. */
    var spaceTop = 10f
}

/** A view inflated from [layoutResource], refreshed with the tapped entry and drawn above its bar. */
open class MarkerView(context: Context, layoutResource: Int) : RelativeLayout(context) {
    var chartView: Chart? = null

    init {
        LayoutInflater.from(context).inflate(layoutResource, this)
    }

    open fun refreshContent(e: Entry?, highlight: Highlight?) {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout(0, 0, measuredWidth, measuredHeight)
    }

    fun draw(canvas: Canvas, posX: Float, posY: Float) {
        canvas.save()
        canvas.translate(posX - width / 2f, posY - height)
        draw(canvas)
        canvas.restore()
    }
}
