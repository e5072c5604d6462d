/*
 * Bundles a network type, SIM details, one cell record, service and data states and an NR state
 * into a timestamped snapshot. At construction it derives highestTechnology by comparing
 * generations by enum ordinal. The secondary constructor builds a newer snapshot from an older
 * one, taking each non-null argument and otherwise falling back to the older value, with a fresh
 * timestamp.
 */
package cellular.band

import app.probe.SimInformationExtended
import app.telephony2.NetworkTypeResolver.NrState

/**
 * primaryNetworkType must be initialised before highestTechnology, which reads it. maxByOrNull
 * keeps the first maximum, so on a tie the direct networkType wins over the cell's, and the
 * network type's generation wins over the cell's technology.
 */
class RadioInformation(
    val networkType: NetworkType?,
    val simInformation: SimInformationExtended?,
    val cellInformation: CellInformation?,
    val networkStatus: NetworkServiceState,
    val dataStatus: ConnectionState,
    val nrState: NrState?,
    val timestamp: Long = System.currentTimeMillis()
) {

    /**
     * Of [networkType] and the cell's network type, the one with the highest generation.
     */
    private val primaryNetworkType: NetworkType? =
        listOfNotNull(networkType, cellInformation?.networkType)
            .maxByOrNull { it.generation.ordinal }

    /**
     * The highest generation of [primaryNetworkType] and the cell's technology.
     */
    val highestTechnology = listOfNotNull(primaryNetworkType?.generation, cellInformation?.technology)
        .maxByOrNull { it.ordinal }

    /**
     * A null argument cannot clear a field; it keeps the older value. timestamp is not forwarded,
     * so it takes the current time.
     */
    constructor(
        radioInformation: RadioInformation,
        networkType: NetworkType?,
        simInformation: SimInformationExtended?,
        cellInformation: CellInformation?,
        networkStatus: NetworkServiceState?,
        dataStatus: ConnectionState?,
        nrState: NrState?
    ) : this(
        networkType ?: radioInformation.networkType,
        simInformation ?: radioInformation.simInformation,
        cellInformation ?: radioInformation.cellInformation,
        networkStatus ?: radioInformation.networkStatus,
        dataStatus ?: radioInformation.dataStatus,
        nrState ?: radioInformation.nrState
    )

    /**
     * Compares all seven fields, including timestamp. CellInformation does not override equals, so
     * cellInformation is compared by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RadioInformation) return false

        if (networkType != other.networkType) return false
        if (simInformation != other.simInformation) return false
        if (cellInformation != other.cellInformation) return false
        if (networkStatus != other.networkStatus) return false
        if (dataStatus != other.dataStatus) return false
        if (nrState != other.nrState) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    /**
     * Combines the same fields in the same order as equals, with 31 as the multiplier and 0 for
     * null, so equal snapshots hash alike.
     */
    override fun hashCode(): Int {
        var result = networkType?.hashCode() ?: 0
        result = 31 * result + (simInformation?.hashCode() ?: 0)
        result = 31 * result + (cellInformation?.hashCode() ?: 0)
        result = 31 * result + networkStatus.hashCode()
        result = 31 * result + dataStatus.hashCode()
        result = 31 * result + (nrState?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "RadioInformation(networkType=$networkType, simInformation=$simInformation, cellInformation=$cellInformation, networkStatus=$networkStatus, dataStatus=$dataStatus, nrState=$nrState, timestamp=$timestamp)"
    }
}
