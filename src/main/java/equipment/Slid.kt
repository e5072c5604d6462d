package equipment

import app.account.UpdatableData

/**
 * The SLID (subscriber line identifier) of the line's fibre access, as the equipment offer web
 * service gives it; the SLID screen shows it.
 */
class Slid(val slid: String) : UpdatableData() {

    /** The identifier shown on the screen. */
    fun slideId(): String = slid
}
