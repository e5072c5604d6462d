/*
 * Lists the selectable time ranges, each with a label resource, a position, a number of days to go
 * back and an entry count; fromPosition maps a stored position back to its range.
 */
package jalsarel.model

import app.R

enum class TimeRange(
        val labelResId: Int,
        val position: Int,
        val removeDays: Int,
        val entryCount: Int,
) {
    DAY(
            labelResId = R.string.tag_title_day,
            position = 0,
            removeDays = 1,
            entryCount = 24,
    ),
    WEEK(
            labelResId = R.string.tag_title_week,
            position = 1,
            removeDays = 7,
            entryCount = 7,
    ),
    TWO_WEEK(
            labelResId = R.string.tag_title_two_weeks,
            position = 2,
            removeDays = 15,
            entryCount = 15,
    );

    companion object {
        /**
         * Position 3 or any other unknown value returns WEEK, not the first entry.
         */
        fun fromPosition(position: Int): TimeRange = TimeRange.values().find {
            it.position == position
        } ?: WEEK
    }
}
