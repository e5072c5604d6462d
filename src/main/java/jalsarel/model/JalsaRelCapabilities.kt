/*
 * Bundles feature flags as immutable booleans, all with defaults: ecoMode, isWifiIOTCompatible,
 * isCompatible6Ghz and canSwitchOffIoTWifi default to false and every other flag to true. As a
 * data class, a variant is made with copy by overriding only the flags that differ, and equality
 * compares every flag.
 */
package jalsarel.model

data class JalsaRelCapabilities(
    val customizeWifi: Boolean = true,
    val shareWifi: Boolean = true,
    val enableWifi: Boolean = true,
    val ecoMode: Boolean = false,
    val installExtender: Boolean = true,
    val buyExtender: Boolean = true,
    val connectWithWps: Boolean = true,
    val pairRepeaterWithWps: Boolean = true,
    val rebootBox: Boolean = true,
    val filterMacAddress: Boolean = true,
    val checkReportDate: Boolean = true,
    val rebootExtender: Boolean = true,
    val showClientDataConsumption: Boolean = true,
    val isWifiIOTCompatible: Boolean = false,
    val customizeWifiBand: Boolean = true,
    val isCompatible6Ghz: Boolean = false,
    val canChangeClientName: Boolean = true,
    val canChangeExtenderName: Boolean = true,
    val useClientHealth: Boolean = true,
    val useExtenderHealth: Boolean = true,
    val withBandStickiness: Boolean = true,
    val canSwitchOffGuestWifi: Boolean = true,
    val canSwitchOffIoTWifi: Boolean = false,
)
