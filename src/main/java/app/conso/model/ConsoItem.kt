package app.conso.model

/**
 * One day of the mobile data history: the ISO date (yyyy-MM-dd) it sorts by, the date and amount
 * labels shown, and the amount used.
 */
data class ConsoItem(
    val isoDate: String = "",
    val formattedDateConso: String = "",
    val libelle: String = "",
    val value: Double = 0.0
)
