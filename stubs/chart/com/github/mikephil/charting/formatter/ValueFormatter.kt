/* Stand-in for the chart library's value formatter (the library is served outside Maven Central): a value's label. */
package com.github.mikephil.charting.formatter

open class ValueFormatter {
    open fun getFormattedValue(value: Float): String = value.toString()
}
