package com.welvelia.android.theme.picker

import android.content.Context
import android.util.AttributeSet
import java.util.Calendar

/**
 * A calendar that offers only the days of a given list: the first and last of them bound the
 * days the user can pick.
 */
class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.calendarViewStyle,
) : android.widget.CalendarView(context, attrs, defStyleAttr) {

    /** The days offered, in date order; an empty list leaves the bounds unchanged. */
    fun setCalendarList(days: List<Calendar>) {
        if (days.isEmpty()) return
        val sorted = days.map { it.timeInMillis }.sorted()
        maxDate = sorted.last()
        minDate = sorted.first()
    }
}
