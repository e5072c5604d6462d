/*
 * Serializable line entry with a required id and an optional pseudo and icon.
 */
package perso

import java.io.Serializable

data class LineModel(
    val lineId: String,
    val pseudo: String?,
    val iconResId: Int?
): Serializable
