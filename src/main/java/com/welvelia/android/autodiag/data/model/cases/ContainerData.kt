/*
 * Holds one container's delivery and logistics data, decoded with kotlinx.serialization, and
 * renders its delivery address as multi-line text. The address getter writes the zone name, then
 * the four address lines, then postal code and city. Null or blank parts are skipped, and each
 * line is separated from the previous one by a newline only.
 */
package com.welvelia.android.autodiag.data.model.cases

import app.account.UpdatableData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, either null or an empty list, so JSON objects that lack keys still
 * decode.
 */
@Serializable
data class ContainerData(
    val containerId: String? = null,
    @SerialName("olNumber")
    val colisNumber: String? = null,
    val deliveryPrice: String? = null,
    val deliveryMode: String? = null,
    val deliveryPointId: String? = null,
    val deliveryAddress: DeliveryAddress? = null,
    val deliveryDate: String? = null,
    val deliveryZone: DeliveryZoneData? = null,
    val details: String? = null,
    val logisticEvent: String? = null,
    val returnPrice: String? = null,
    val plannedDeliveryDate: String? = null,
    val logisticAction: String? = null,
    val logisticStatus: String? = null,
    val logisticStatusLabel: String? = null,
    val logisticStatusDate: String? = null,
    val trackingId: String? = null,
    val trackingUrl: String? = null,
    val hasDeliveryZoneChange: Boolean? = null,
    val items: List<DeliveryItemData> = emptyList()
) : UpdatableData() {

    /**
     * Recomputed on each read and not serialized, because it has no backing field. Example: zone
     * "Nord", firstLine "1 rue X", zip "75001", city "Paris" gives "Nord\n1 rue X\n75001 Paris".
     * If every part is blank, the result is "".
     */
    val deliveryAddressString: String
        get() {
            val address = this

            // Construction de la chaîne d'adresse
            return buildString {
                // Adresse
                address.deliveryZone?.name?.let { name ->
                    if (name.isNotBlank()) appendAddressLine(name)
                }
                address.deliveryAddress?.firstLine?.let { line ->
                    if (line.isNotBlank()) appendAddressLine(line)
                }

                address.deliveryAddress?.secondLine?.let { line ->
                    if (line.isNotBlank()) appendAddressLine(line)
                }

                address.deliveryAddress?.thirdLine?.let { line ->
                    if (line.isNotBlank()) appendAddressLine(line)
                }

                address.deliveryAddress?.fourthLine?.let { line ->
                    if (line.isNotBlank()) appendAddressLine(line)
                }
                // Code postal et ville
                appendCountryCodeAndLocality()
            }
        }

    // Fonction utilitaire pour ajouter une ligne à l'adresse
    private fun StringBuilder.appendAddressLine(line: String) {
        // A newline goes in only when text already exists, so the result never starts with a
        // newline.
        if (isNotEmpty()) append("\n")
        append(line)
    }

    // Fonction utilitaire pour ajouter le code postal et la ville
    private fun StringBuilder.appendCountryCodeAndLocality() {
        val zipCode = deliveryAddress?.zipCode
        // The zip is kept in a local so the city step can tell whether to join the same line.
        zipCode?.let { postalCode ->
            if (postalCode.isNotBlank()) {
                if (isNotEmpty()) append("\n")
                append(postalCode)
            }
        }
        deliveryAddress?.city?.let { city ->
            if (city.isNotBlank()) {
                // The city shares the postal code's line, separated by one space, or starts its own line.
                if (!zipCode.isNullOrBlank()) append(" ") else if (isNotEmpty()) append("\n")
                append(city)
            }
        }
    }
}
