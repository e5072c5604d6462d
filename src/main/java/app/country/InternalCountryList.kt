package app.country

/**
 * The countries the roaming screens offer, in the order the response was sorted into.
 */
data class InternalCountryList(val countries: List<CountryModel>) : app.account.UpdatableData()
