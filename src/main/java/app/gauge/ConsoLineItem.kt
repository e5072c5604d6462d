package app.gauge

/**
 * The labels at the two ends of a consumption gauge (its minimum and its maximum).
 */
data class ConsoLineItem(val minLabel: String, val maxLabel: String)
