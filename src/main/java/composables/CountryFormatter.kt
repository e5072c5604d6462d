/*
 * Formats a country as its name followed by its code in parentheses.
 */
package composables

import com.welvelia.android.selfcare.views.conso.roaming.country.Country

internal fun Country.formatCountryLabel(): String =
    "${name} (${countryCode})"
