/*
 * Immutable value pairing a country's two codes with its name and welcome text.
 */
package app.country

data class CountryModel(
    val isoCode: String,
    val countryCode: String,
    val name: String,
    val welcome: String
)
