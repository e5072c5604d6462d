/*
 * Serializable holder with an optional person id and optional landline and mobile line lists.
 */
package perso

import java.io.Serializable

data class HolderModel(
    val personId: String?,
    val landLines: List<LineModel>?,
    val mobileLines: List<LineModel>?
): Serializable
