/*
 * Lists the client sort orders, each with a label string resource and a position used to select
 * it; fromPosition maps a stored position back to its order.
 */
package jalsarel.model

import app.R

enum class ClientSort(
        val labelResId: Int,
        val position: Int,
) {
    THROUGHPUT(
            labelResId = R.string.tag_title_throughput,
            position = 0,
    ),
    NAME(
            labelResId = R.string.tag_title_name,
            position = 1,
    ),
    STRENGTH(
            labelResId = R.string.tag_title_strength,
            position = 2,
    );

    companion object {
        /**
         * Unknown positions, such as 5 or -1, fall back to THROUGHPUT.
         */
        fun fromPosition(position: Int): ClientSort = ClientSort.values().find {
            it.position == position
        } ?: THROUGHPUT
    }
}
