/*
 * Works out a NetworkType from the raw platform type code, the cells the device is registered on,
 * an NR state and an optional carrier-aggregation flag. Registered cells take precedence: all 5G
 * gives NR standalone, and LTE with any 5G cell or an allowed NR state gives NR non-standalone.
 * resolveNrState reads the NR state from a ServiceState. It tries the registration info list, then
 * the getNrState and getNrStatus getters, then text in the ServiceState string.
 */
package app.telephony2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.carrier.aggregation.CarrierAggregation4GReceiver
import app.scope.ReflectionHelper
import cellular.band.CellInformation
import cellular.band.NetworkGeneration
import cellular.band.NetworkType

class NetworkTypeResolver(private val reflectionHelper: ReflectionHelper) {

    constructor() : this( ReflectionHelper())

    /**
     * value holds the integer read from the platform getters, and label is the "nrState=NAME" text
     * searched for in toString output.
     */
    enum class NrState(val value: Int) {
        NONE(-1),
        RESTRICTED(1),
        NOT_RESTRICTED(2),
        CONNECTED(3);

        val label: String
            get() = "nrState=$name"

        companion object {
            /**
             * Returns null for a null value and for any integer with no matching entry, such as 0.
             */
            fun findByValue(value: Int?): NrState? =
                entries.firstOrNull { value != null && it.value == value }
        }
    }

    fun resolveNetworkType(
        networkType: Int,
        cellInformations: List<CellInformation> = emptyList(),
        nrState: NrState? = null,
        carrierAggregation: CarrierAggregation4GReceiver? = null
    ): NetworkType {
        val networkTypeEnum = NetworkType.entries.find { it.value == networkType } ?: NetworkType.NETWORK_TYPE_UNKNOWN
        // Carrier aggregation only upgrades plain LTE. Every other type passes through unchanged.
        val realNetworkType = if (carrierAggregation?.carrierAggregationActive == true && networkTypeEnum == NetworkType.NETWORK_TYPE_LTE) {
            NetworkType.NETWORK_TYPE_LTE_CA
        } else {
            networkTypeEnum
        }

        val registeredCells: List<CellInformation> = cellInformations.filter {
            it.isRegistered
        }
        // Example: registered cells [5G, 5G] give NR_SA, and [5G, 4G] fails here and goes on to
        // the LTE check.
        if (registeredCells.isNotEmpty() && registeredCells.all { it.technology == NetworkGeneration.GENERATION_5G }) {
            return NetworkType.NETWORK_TYPE_NR_SA
        }
        if (registeredCells.isNotEmpty() && registeredCells.any {  it.technology == NetworkGeneration.GENERATION_4G }) {
            // The 5G cell may be any cell, registered or not. One LTE anchor plus a 5G neighbour
            // counts as NSA.
            if (cellInformations.any { it.technology ==  NetworkGeneration.GENERATION_5G }) {
                return NetworkType.NETWORK_TYPE_NR_NSA
            }
            if (allowedNrStates.contains(nrState)) {
                return NetworkType.NETWORK_TYPE_NR_NSA
            }
        }
        // When no registered LTE cell exists, or NSA was not matched, an allowed NR state yields
        // plain NR. Example: no cells and CONNECTED give NETWORK_TYPE_NR.
        if (allowedNrStates.contains(nrState)) {
            return NetworkType.NETWORK_TYPE_NR
        }
        return realNetworkType
    }

    /**
     * Returns null only when telephonyManager is null. No carrier-aggregation receiver is passed,
     * so LTE_CA cannot result here.
     */
    fun resolveDataNetworkType(context: Context, telephonyManager: TelephonyManager?, nrState: NrState?, cellInformations: List<CellInformation>): NetworkType? {
        return telephonyManager?.let {
            // dataNetworkType needs READ_PHONE_STATE. Without it, the deprecated networkType is
            // read instead, or the type is unknown where that getter also needs the permission.
            val networkType = if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                it.dataNetworkType
            } else {
                try {
                    it.networkType
                } catch (e: SecurityException) {
                    TelephonyManager.NETWORK_TYPE_UNKNOWN
                }
            }
            resolveNetworkType(networkType, cellInformations, nrState)
        }
    }

    /**
     * Follows the same rules on raw CellInfo objects, but never returns plain NR. An allowed NR
     * state only matters when a registered LTE cell exists.
     */
    fun resolveRegisteredNetworkType(
        networkType: Int,
        cellInfos: List<CellInfo> = emptyList(),
        nrState: NrState? = null,
        carrierAggregation: CarrierAggregation4GReceiver? = null
    ): NetworkType {
        val networkTypeEnum: NetworkType = NetworkType.entries.find { it.value == networkType } ?: NetworkType.NETWORK_TYPE_UNKNOWN
        val realNetworkType = if (carrierAggregation?.carrierAggregationActive == true && networkTypeEnum == NetworkType.NETWORK_TYPE_LTE) {
            NetworkType.NETWORK_TYPE_LTE_CA
        } else {
            networkTypeEnum
        }

        val registeredCells: List<CellInfo> = cellInfos.filter {
            it.isRegistered
        }
        // Below Android Q every cell fails this test, so NR_SA is never returned there.
        if (registeredCells.isNotEmpty() && registeredCells.all { Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && it is CellInfoNr }) {
            return NetworkType.NETWORK_TYPE_NR_SA
        }
        // With no registered cells, the NR state is ignored and the platform type is returned.
        if (registeredCells.isEmpty()) return realNetworkType
        if (registeredCells.any {  it is CellInfoLte }) {
            if (cellInfos.any {  Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && it is CellInfoNr }) {
                return NetworkType.NETWORK_TYPE_NR_NSA
            }
            if (!allowedNrStates.contains(nrState)) return realNetworkType
            return NetworkType.NETWORK_TYPE_NR_NSA
        }
        return realNetworkType
    }

    fun resolveNrState(serviceState: ServiceState?, generations: List<NetworkGeneration>): NrState? {
        if (serviceState == null) return null
        @Suppress("UNCHECKED_CAST")
        val regInfoList: List<Any> = reflectionHelper.getValue(serviceState, "getNetworkRegistrationInfoList") as List<Any>? ?: emptyList()
        // Example: items containing "nrState=NONE" and "nrState=CONNECTED" give CONNECTED, because
        // the highest value (3) is chosen.
        val raw = regInfoList.map { it.toString() }
        // 1. From NetworkRegistrationInfoList
        val nrFromList = raw
            .mapNotNull { item ->
                NrState.entries.find { item.contains(it.label) }
            }
            .maxByOrNull { it.value }
        if (nrFromList != null) return nrFromList
        // 2. Parse ServiceState string
        val all = serviceState.toString()
        // Matches text such as "isNrAvailable = true" anywhere in the ServiceState string.
        val isNrAvailable = Regex("isNrAvailable? =? true").containsMatchIn(all)
        val isDcNrRestricted = Regex("isDcNrRestricted? =? true").containsMatchIn(all)

        // 3. Try reflection
        val nrState: NrState? = NrState.findByValue(reflectionHelper.getValue(serviceState, "getNrState") as Int?)
        val nrStatus: NrState?  = NrState.findByValue(reflectionHelper.getValue(serviceState, "getNrStatus") as Int?)
        if (nrState != null) return nrState
        if (nrStatus != null) return nrStatus
        // 4. isNrAvailable from raw string
        if (isNrAvailable && generations.isNotEmpty() && generations.any { it == NetworkGeneration.GENERATION_5G }) return NrState.CONNECTED
        if (isNrAvailable && isDcNrRestricted)  return NrState.RESTRICTED
        if (isNrAvailable && !isDcNrRestricted)  return NrState.NOT_RESTRICTED
        // As a last resort, returns the first entry in declaration order whose label appears in
        // the string, or null if none appears.
        return NrState.entries.firstOrNull { all.contains(it.label) }
    }

    companion object Companion {
        /**
         * Only these two states promote a type to NR or NR_NSA. null, NONE and RESTRICTED do not.
         */
        private val allowedNrStates = listOf(NrState.CONNECTED, NrState.NOT_RESTRICTED)
        /**
         * Shared instance built with a default ReflectionHelper.
         */
        private val INSTANCE = NetworkTypeResolver()

        fun getInstance(): NetworkTypeResolver = INSTANCE
    }
}
