package app.telecom

/**
 * A postal address as the personal-data service normalizes it: street with its number, the
 * identity and geographic complements, locality or PO box, postal code, city and country. Any
 * part may be absent (null).
 */
class NormalizedAddress {
    var street: String? = null
    var identityComplement: String? = null
    var geographicComplement: String? = null
    var localityOrPoBox: String? = null
    var postalCode: String? = null
    var city: String? = null
    var country: String? = null

    // The billing-address form's holder names and street number (perso edit), typed apart from the street.
    var lastName: String? = null
    var firstName: String? = null
    var streetNumber: String? = null

    /** The address as one text: its present parts, the postal code and city on one line. */
    fun fullString(): String = listOfNotNull(
        street, identityComplement, geographicComplement, localityOrPoBox,
        listOfNotNull(postalCode, city).joinToString(" ").ifBlank { null }, country
    ).filter { it.isNotBlank() }.joinToString("\n")
}
