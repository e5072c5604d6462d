package conso.carbone

/**
 * One carbon equivalent card: its picture, the value shown as title and the text under it.
 */
data class ConsoCarbonItem(
    val imageUrl: String,
    val title: String,
    val subtitle: String,
)
