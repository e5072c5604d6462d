package app.wifi3

/**
 * The eco mode's savings shown on its home: the week's kWh, and the year's CO2 and cost.
 */
data class EcoModeCounts(
    val kwhSavingsCount: Int,
    val co2SavingsCount: Int,
    val costSavingsCount: Int,
)
