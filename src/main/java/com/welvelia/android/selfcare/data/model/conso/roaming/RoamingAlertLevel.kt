package com.welvelia.android.selfcare.data.model.conso.roaming

/**
 * Matching is exact and case-sensitive on the wire string; null never matches.
 */
enum class RoamingAlertLevel(private val value: String) {
    WARNING("WARNING"),
    INFO("INFO");

    companion object {
        // Unknown or missing values fall back to INFO
        fun fromValue(value: String?): RoamingAlertLevel {
            return entries.firstOrNull { it.value == value } ?: INFO
        }
    }
}
