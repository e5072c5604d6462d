/* Stand-in for the chart library's highlight (served outside Maven Central): the bar a tap selected. */
package com.github.mikephil.charting.highlight

class Highlight(val x: Float, val y: Float, val dataSetIndex: Int)
