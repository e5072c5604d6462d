/*
 * Turns telephony snapshots into CellInformation values on a background executor and reports
 * changes through Callback. The submit methods only queue work, and the private process methods do
 * the conversion and update shared state. processCellInfos classifies each raw cell by generation,
 * resolves NR state and network type, then replaces cachedCells when the converted list differs.
 * The two location paths each convert one location into activeCell and feed each other:
 * processCellLocation saves lastCellLocation for processLocationUpdate, which saves
 * lastSignalStrength for processCellLocation. getRecentCells merges cachedCells and activeCell
 * within a one-minute window.
 */
package app.carrier.aggregation

import android.content.Context
import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.CellLocation
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import app.device.TelephonyStrategyHolder
import app.telephony2.CellInfoHelper
import app.telephony2.CellLocationConverter
import app.telephony2.NetworkTypeResolver
import app.telephony2.TelephonyAccess
import cellular.band.CellInformation
import cellular.band.NetworkGeneration
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

/**
 * Callback methods run on executorService threads, because every process method is called from a
 * submitted task.
 */
open class CellInfoMonitor(
        private val context: Context,
        private val telephonyManager: TelephonyManager,
        private val radioProcessorRepository: TelephonyStrategyHolder,
        private val carrierAggregation4GBroadcastReceiver: CarrierAggregation4GReceiver,
        private val executorService: ExecutorService,
        private val callback: Callback
) {
    /**
     * Null until the first processCellInfos run, which always replaces it, because a converted
     * list never equals null.
     */
    open var cachedCells: MutableList<CellInformation>? = null
    open var activeCell: CellInformation? = null
    open var serviceState: ServiceState? = null
    /**
     * Written only by processCellLocation and read by processLocationUpdate as its preferred
     * location.
     */
    private var lastCellLocation: CellLocation? = null
    /**
     * Written only by processLocationUpdate and read by processCellLocation in place of the signal
     * strength passed to it.
     */
    private var lastSignalStrength: SignalStrength? = null

    /**
     * The lock covers only queuing the task, and the task later runs without it.
     */
    @Synchronized
    open fun submitCellInfos(
            cellInfos: List<CellInfo>?,
            subscriptionId: Int,
            signalStrength: SignalStrength?,
            serviceState: ServiceState?,
    ): Future<*> {
        return executorService.submit {
            processCellInfos(
                    cellInfos,
                    serviceState,
                    signalStrength,
                    subscriptionId,
                    this,
            )
        }
    }

    @Synchronized
    open fun submitCellLocation(
            cellLocation: CellLocation?,
            signalStrength: SignalStrength?,
            subscriptionId: Int,
            countryIso: String?,
            serviceState: ServiceState?,
    ): Future<*> {
        return executorService.submit {
            processCellLocation(
                    subscriptionId,
                    this,
                    signalStrength,
                    cellLocation,
                    serviceState,
                    countryIso,
            )
        }
    }

    /**
     * The cell info, signal strength and service state for the second task are read on the
     * caller's thread before queuing. submitCellInfos takes the same monitor lock again, which is
     * allowed because it is reentrant.
     */
    @Synchronized
    open fun submitAllUpdates(
            cellLocation: CellLocation?,
            signalStrength: SignalStrength?,
            subscriptionId: Int,
            countryIso: String?,
            serviceState: ServiceState?,
    ): List<Future<*>> {
        val future1 =
                executorService.submit {
                    processLocationUpdate(
                            subscriptionId,
                            this,
                            cellLocation,
                            signalStrength,
                            serviceState,
                            countryIso,
                    )
                }

        val future2 =
                submitCellInfos(
                        TelephonyAccess.getAllCellInfo(context, telephonyManager),
                        subscriptionId,
                        TelephonyAccess.getSignalStrength(telephonyManager),
                        TelephonyAccess.getServiceState(context, telephonyManager, this),
                )

        return listOf(future1, future2)
    }

    open fun getRecentCells(): List<CellInformation> {
        // Only cells seen during the last minute are reported.
        val cutoffMillis = System.currentTimeMillis() - 60_000
        // Strict comparison: at now = 1,000,000 the cutoff is 940,000, so a cell stamped exactly
        // 940,000 is dropped. activeCell is appended without removing a matching cached entry.
        return (copyCachedCells() + listOfNotNull(activeCell)).filter { it.timestamp > cutoffMillis }
    }

    /**
     * Copies under the monitor so callers iterate a snapshot that a concurrent replacement or
     * clear cannot change.
     */
    @Synchronized
    private fun copyCachedCells(): List<CellInformation> = cachedCells?.toList() ?: emptyList()

    private fun processCellInfos(
            cellInfos: List<CellInfo>?,
            serviceState: ServiceState?,
            signalStrength: SignalStrength?,
            subscriptionId: Int,
            monitor: CellInfoMonitor,
    ) {
        // A null list is treated as empty and still goes through conversion and comparison.
        val rawCells: List<CellInfo> = cellInfos ?: emptyList()
        val generations =
                rawCells.map { cellInfo ->
                    when {
                        cellInfo is CellInfoGsm -> NetworkGeneration.GENERATION_2G
                        cellInfo is CellInfoWcdma -> NetworkGeneration.GENERATION_3G
                        // The SDK check comes first, so on older releases TD-SCDMA and NR cells
                        // skip these branches and become GENERATION_UNKNOWN.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                                cellInfo is CellInfoTdscdma -> NetworkGeneration.GENERATION_3G
                        cellInfo is CellInfoLte -> NetworkGeneration.GENERATION_4G
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                                cellInfo is CellInfoNr -> NetworkGeneration.GENERATION_5G
                        else -> NetworkGeneration.GENERATION_UNKNOWN
                    }
                }
        // The NR state comes from the service state plus the generations just computed. The
        // registered type also consults the carrier-aggregation receiver's flag.
        val nrStatus = NetworkTypeResolver.getInstance().resolveNrState(serviceState, generations)
        val networkType =
                NetworkTypeResolver.getInstance().resolveRegisteredNetworkType(
                        subscriptionId,
                        rawCells,
                        nrStatus,
                        carrierAggregation4GBroadcastReceiver,
                )
        val converted =
                CellInfoHelper.convertCellInfos(
                        rawCells,
                        signalStrength,
                        serviceState,
                        networkType,
                        radioProcessorRepository,
                )
        // List equality: if cachedCells is null or holds a different sequence, the cache is
        // replaced and listeners are notified.
        if (converted != monitor.cachedCells) {
            // The old snapshot is taken before replacement so the callback receives both lists. On
            // the first run it is an empty list.
            val oldCells = monitor.copyCachedCells()
            // A separate mutable copy is stored, so a later clearCachedCells does not empty the
            // list handed to onCellsChanged.
            synchronized(monitor) { monitor.cachedCells = converted.toMutableList() }
            monitor.callback.onCellsChanged(oldCells, converted)
        }
    }

    private fun processCellLocation(
            subscriptionId: Int,
            monitor: CellInfoMonitor,
            signalStrength: SignalStrength?,
            cellLocation: CellLocation?,
            serviceState: ServiceState?,
            countryIso: String?,
    ) {
        // The generation is resolved from the subscription alone, with an empty cell list.
        val generation =
                NetworkTypeResolver.getInstance()
                        .resolveNetworkType(subscriptionId, emptyList())
                        .generation
        val effectiveSignalStrength = monitor.lastSignalStrength ?: signalStrength
        val newCell =
                CellLocationConverter.convertLocation(
                        cellLocation,
                        effectiveSignalStrength,
                        serviceState,
                        generation,
                        countryIso,
                        monitor.radioProcessorRepository,
                )
        // A failed conversion leaves activeCell and lastCellLocation unchanged and fires no
        // callback.
        if (newCell == null) return
        if (monitor.activeCell == null || monitor.activeCell != newCell) {
            val oldCell = monitor.activeCell
            monitor.activeCell = newCell
            monitor.lastCellLocation = cellLocation
            // The old cell may be null on the first change.
            monitor.callback.onCellChanged(oldCell, newCell)
        }
        if (monitor.activeCell == null) {
            monitor.lastCellLocation = cellLocation
        }
    }

    private fun processLocationUpdate(
            subscriptionId: Int,
            monitor: CellInfoMonitor,
            cellLocation: CellLocation?,
            signalStrength: SignalStrength?,
            serviceState: ServiceState?,
            countryIso: String?,
    ) {
        val generation =
                NetworkTypeResolver.getInstance()
                        .resolveNetworkType(subscriptionId, emptyList())
                        .generation
        // Prefers the location last stored by processCellLocation, so this path re-evaluates that
        // cell with fresh signal and service data.
        val effectiveLocation = monitor.lastCellLocation ?: cellLocation
        val newCell =
                CellLocationConverter.convertLocation(
                        effectiveLocation,
                        signalStrength,
                        serviceState,
                        generation,
                        countryIso,
                        monitor.radioProcessorRepository,
                )
        if (
                newCell != null && (monitor.activeCell == null || monitor.activeCell != newCell)
        ) {
            val oldCell = monitor.activeCell
            monitor.activeCell = newCell
            // Saved only when the active cell changes, or while none exists, so
            // processCellLocation reuses the strength that produced the current cell.
            monitor.lastSignalStrength = signalStrength
            monitor.callback.onCellChanged(oldCell, newCell)
        } else if (monitor.activeCell == null) {
            monitor.lastSignalStrength = signalStrength
        }
    }

    /**
     * Clears in place, so cachedCells becomes an empty list rather than null. A later empty
     * conversion then matches it and fires no onCellsChanged.
     */
    private fun clearCachedCells(monitor: CellInfoMonitor) {
        synchronized(monitor) { monitor.cachedCells?.clear() }
    }

    @Synchronized
    open fun clearCellsAsync() {
        executorService.submit { clearCachedCells(this) }
    }

    /**
     * Both methods receive the previous and new state, so listeners can diff without keeping their
     * own copy.
     */
    interface Callback {
        fun onCellChanged(
                oldCell: CellInformation?,
                newCell: CellInformation?,
        )

        fun onCellsChanged(
                oldCells: List<CellInformation>,
                newCells: List<CellInformation>,
        )
    }
}
