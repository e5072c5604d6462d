package app.factures

import android.content.Context
import app.appointment.slot.UiText

data class FactureData(
    val isAvoir: Boolean,
    val price: UiText,
    val description: UiText?,
    val libelleComplementaire: UiText?,
    val payButtonText: UiText?,
    val formattedDate: String,
    val numero: String,
    val showDetailedFactureButton: Boolean,
    val isOK: Boolean?,
    val type: FactureType
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; a copy starts uncached.
     */
    private var cachedAmount: Float? = null

    // Parses the displayed price into a number; the result is cached after the first call.
    fun getAmount(context: Context): Float {
        // "12,50€" gives 12.5; text that still fails to parse gives 0f.
        return cachedAmount ?: (price.resolve(context).replace("€", "").replace(',', '.').toFloatOrNull() ?: 0f).also {
            cachedAmount = it
        }
    }
}
