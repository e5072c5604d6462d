package equipment

import app.account.UpdatableData

/**
 * The PTO (optical termination point) of the line's fibre access, as the equipment offer web
 * service gives it; the PTO screen shows its reference.
 */
class Pto(val refPto: String) : UpdatableData() {

    /** The reference shown on the screen ("N/A" when the operator has none). */
    fun getLabel(): String = refPto
}
