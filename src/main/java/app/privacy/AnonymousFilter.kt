/*
 * Turns configuration keys into a list of personal-data categories and answers whether given
 * categories pass. Known keys add their PersonalDataType and unknown keys are only logged at debug
 * level. allows() can return true only when excludeMatching is set; otherwise it returns false for
 * any input.
 */
package app.privacy

import logging.Log2

class AnonymousFilter(private val excludeMatching: Boolean, params: List<String>) {
    private val activeFilters = mutableListOf<PersonalDataType>()

    init {
        // Keys are matched exactly and case-sensitively, and a repeated key adds the same category
        // more than once.
        params.forEach {
            when (it) {
                "msisdn" -> activeFilters.add(PersonalDataType.MSISDN)
                "phone_number" -> activeFilters.add(PersonalDataType.PHONE_NUMBER)
                "ip_private" -> activeFilters.add(PersonalDataType.IP_PRIVATE)
                "ip_public" -> activeFilters.add(PersonalDataType.IP_PUBLIC)
                "uid" -> activeFilters.add(PersonalDataType.UID)
                "imsi" -> activeFilters.add(PersonalDataType.IMSI)
                "imei" -> activeFilters.add(PersonalDataType.IMEI)
                "ssid" -> activeFilters.add(PersonalDataType.SSID)
                "bssid" -> activeFilters.add(PersonalDataType.BSSID)
                "advertising_id" -> activeFilters.add(PersonalDataType.ADVERTISING_ID)
                "wifi_device_mac_address" -> activeFilters.add(PersonalDataType.WIFI_DEVICE_MAC_ADDRESS)
                "short_code" -> activeFilters.add(PersonalDataType.SHORT_CODE)
                else -> Log2.debug("KpiAnonymousFilter", "$it is not a anonymous filter")
            }
        }
    }

    fun getActiveFilters(): List<PersonalDataType> = activeFilters.toList()

    fun allows(vararg filters: PersonalDataType): Boolean {
        return if (excludeMatching) {
            // True when no argument is an active category: with IMSI active, allows(IMSI, SSID)
            // gives false, allows(SSID) gives true, and allows() with no arguments gives true.
            return filters.none { getActiveFilters().contains(it) }
        } else false
    }

    companion object {}
}
