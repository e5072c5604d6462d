/*
 * Immutable snapshot of a screen's load state, slide id and error, compared by value so observers
 * can tell when something changed.
 */
package app.equipment.slid

import app.loading.LoadState
import app.ui.components.ErrorViewData

class UiModel {
    val dataState: LoadState
    val slideId: String?
    val error: ErrorViewData?

    constructor(dataState: LoadState, slid: String?, error: ErrorViewData?) {
        this.dataState = dataState
        this.slideId = slid
        this.error = error
    }

    override fun toString(): String {
        return "UiModel(dataState=$dataState, slid=$slideId, error=$error)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UiModel) return false

        if (dataState != other.dataState) return false
        if (slideId != other.slideId) return false
        if (error != other.error) return false

        return true
    }

    /**
     * Combines all three fields used by equals with the 31 multiplier, counting a null field as 0,
     * so equal models always share a hash.
     */
    override fun hashCode(): Int {
        var result = dataState.hashCode()
        result = 31 * result + (slideId?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }
}
