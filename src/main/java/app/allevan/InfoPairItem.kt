package app.allevan

/** One row of an equipment's details: its title, its value and how the row shows it (a plain row when null). */
data class InfoPairItem(val title: String, val value: String, val type: DetailItemType? = null)
