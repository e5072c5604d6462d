package app.roaming.model

/**
 * The mobile-data price abroad beyond the allowance, as a label to show.
 */
data class InternetDetail(val label: String)
