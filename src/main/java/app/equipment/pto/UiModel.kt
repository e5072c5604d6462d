/*
 * Holds one screen state as a load state, an optional reference string and an optional error.
 */
package app.equipment.pto

import app.loading.LoadState
import app.ui.components.ErrorViewData

data class UiModel(
    val dataState: LoadState,
    val refPto: String?,
    val error: ErrorViewData?
) {

    /**
     * Writes out all three fields in the same format as the data class's generated toString.
     */
    override fun toString(): String {
        return "UiModel(dataState=$dataState, refPto=$refPto, error=$error)"
    }
}
