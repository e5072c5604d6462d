/*
 * Wraps the parsed lines, a nullable list, as UpdatableData.
 */
package tellarix

import app.account.UpdatableData

data class TellaRixLinesModel(
        private val lines: List<TellaRixLine>?,
)  : UpdatableData()
