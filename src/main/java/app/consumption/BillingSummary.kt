/*
 * Models a billing summary read from JSON: Gson fills the annotated fields by their JSON keys, and
 * the private setters keep outside code read-only. The optional Context is used only by
 * getConsumption to resolve titles and period labels, so without it the synthetic indicators carry
 * no text. Lookups scan consumptions and return the first match, or null when none matches.
 */
package app.consumption

import android.content.Context
import app.account.UpdatableData
import app.appointment.slot.UiText
import app.resources.ResourceIds
import org.json.JSONObject
import java.util.LinkedList

class BillingSummary : UpdatableData {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("montantDerniereFacture")
    var lastInvoiceAmount: String? = null
        private set

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("dateDerniereFacture")
    var lastInvoiceDate: String? = null
        private set

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("dateDebutPeriode")
    var periodStartDate: String? = null
        private set

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("dateFinPeriode")
    var periodEndDate: String? = null
        private set

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("dateDebutPeriodeSuivante")
    private var nextPeriodStartDate: String? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("libelleComplementaireDerniereFacture")
    var lastInvoiceComplement: String? = null
        private set

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("enCours")
    var consumptions: MutableList<Indicator> = LinkedList()
        private set

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("affichageMontantDerniereFacture")
    var amountDisplayed: Boolean = true
        private set

    private var context: Context? = null

    constructor() : this(null, null)

    /**
     * The JSON goes to UpdatableData; the no-argument constructor passes null for both values.
     */
    constructor(json: JSONObject? = null, context: Context? = null) : super(json) {
        this.context = context
    }

    /**
     * Picks the label by which dates are non-empty: both give period_from_to, only the end gives
     * period_until, only the start gives period_from, and neither gives empty text; a start of
     * "01" with an empty end yields period_from.
     */
    fun buildPeriodLabel(): UiText {
        when {
            periodStartDate.isNullOrEmpty() == false && periodEndDate.isNullOrEmpty() == false -> {
                return UiText.ResourceString(
                    ResourceIds.period_from_to,
                    periodStartDate.orEmpty(), periodEndDate.orEmpty()
                )
            }
            periodEndDate.isNullOrEmpty() == false && periodStartDate.isNullOrEmpty() -> {
                return UiText.ResourceString(ResourceIds.period_until, periodEndDate.orEmpty())
            }
            periodStartDate.isNullOrEmpty() == false && periodEndDate.isNullOrEmpty() -> {
                return UiText.ResourceString(ResourceIds.period_from, periodStartDate.orEmpty())
            }
            else -> {
                return UiText.empty()
            }
        }
    }

    /**
     * Appends each type followed by " | ", so [voix, data] becomes "voix | data | " with a
     * trailing separator, and an empty list gives an empty string.
     */
    fun summarizeConsumptions(): String {
        return consumptions.fold(StringBuilder()) { builder, consumption ->
            builder.run {
                append(consumption.type)
                append(" | ")
            }
        }.toString()
    }

    /**
     * For other types, returns the first indicator with that type; if context is null, the
     * synthetic indicators keep only their type.
     */
    fun getConsumption(type: ConsumptionType): Indicator? {
        // date_fake and error_fake are synthetic entries built here, not read from consumptions
        return if (type == ConsumptionType.date_fake) {
            Indicator().apply {
                this.type = ConsumptionType.date_fake
                context?.let {
                    title = it.getString(ResourceIds.gents_consumption_gb)
                    presentation = buildPeriodLabel().resolve(it)
                }
            }
        } else if (type == ConsumptionType.error_fake) {
            Indicator().apply {
                this.type = ConsumptionType.error_fake
                context?.let {
                    presentation = null
                    title = it.getString(ResourceIds.error_consumption)
                }
            }
        } else consumptions.find { it.type == type }
    }

    /**
     * Matches on order rather than type, and only among voice-type indicators.
     */
    fun findActiveConsumptionByCode(code: Int): Indicator? {
        return consumptions.find { it.isVoiceType && it.order == code }
    }

    /**
     * Returns the first indicator whose order is 2, whatever its type.
     */
    fun findSpecialConsumption(): Indicator? {
        return consumptions.find { it.order == 2 }
    }

    /**
     * Unlike getConsumption, needs no context: date_fake yields the unresolved period label,
     * error_fake null, and other types the first match's presentation as plain text, or null when
     * there is no match or no presentation.
     */
    fun buildConsumptionLabel(type: ConsumptionType): UiText? {
        return when (type) {
            ConsumptionType.date_fake -> buildPeriodLabel()
            ConsumptionType.error_fake -> null
            else -> {
                consumptions.firstOrNull { it.type == type }?.presentation?.let { value ->
                    UiText.PlainText(value)
                }
            }
        }
    }

}
