/*
 * Tracks the radio state of one SIM and reports it as RadioInformation lists. A CellInfoMonitor
 * collects cells from a PhoneStateMonitor registered through TelephonyCallbackRegistrar and from a
 * once-per-second timer poll. Whenever the monitor reports a cell change, notifyCallbacks rebuilds
 * the list from its recent cells, compares it with the cached copy and notifies callbacks only
 * when they differ. start seeds the monitor and registers the listener through softReboot, and
 * stop unregisters it, stops polling and clears the cells.
 */
package app.carrier.aggregation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.device.TelephonyStrategyHolder
import app.probe.SimInformationManager
import app.scope.ScopeRegistry
import app.telephony.TelephonyCallbackRegistrar
import app.telephony2.ConnectionStateMapper
import app.telephony2.NetworkStatusResolver
import app.telephony2.NetworkTypeResolver
import app.telephony2.TelephonyAccess
import cellular.band.CellInformation
import cellular.band.ConnectionState
import cellular.band.RadioInformation
import com.v3d.android.library.core.provider.PermissionMonitor
import logging.Log2
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class SimRadioInformationProvider(
    context: Context,
    radioProcessorRepository: TelephonyStrategyHolder,
    carrierAggregation4GBroadcastReceiver: CarrierAggregation4GReceiver,
    private val simInformationProvider: SimInformationManager,
    private val subscriptionId: Int?,
    private val reflectionFactory: ScopeRegistry,
    manager: TelephonyManager?,
) : PermissionMonitor<RadioCallback>(context),
    CellInfoMonitor.Callback {
    /**
     * The last list sent to callbacks, replaced only after a change has been delivered.
     */
    private var cachedRadioInformations: MutableList<RadioInformation> = mutableListOf()

    /**
     * With both a subscription id and a manager, this is a manager bound to that subscription.
     * Otherwise it is the given manager, and if that is null, the monitor, listener and timer
     * below all stay null.
     */
    private val telephonyManager: TelephonyManager? =
        subscriptionId?.let { subscriptionId ->
            manager?.createForSubscriptionId(subscriptionId)
        } ?: manager

    /**
     * Both cell callbacks ignore their arguments and rebuild from the monitor's recent cells with
     * the current service state.
     */
    override fun onCellChanged(
        previousCellInformation: CellInformation?,
        currentCellInformation: CellInformation?,
    ) {
        notifyCallbacks(cellInformations, TelephonyAccess.getServiceState(context, telephonyManager, radioProcessor))
    }

    override fun onCellsChanged(
        previousCellInformations: List<CellInformation>,
        currentCellInformations: List<CellInformation>,
    ) {
        notifyCallbacks(cellInformations, TelephonyAccess.getServiceState(context, telephonyManager, radioProcessor))
    }

    override fun anyOfPermissions(): List<String> =
        listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )

    override fun requiredPermissions(): List<String> = listOf(Manifest.permission.READ_PHONE_STATE)

    /**
     * True when the events from getCurrentCellInfo differ from those last registered. Without a
     * listener, the current value is an empty list.
     */
    override fun needSoftReboot(): Boolean {
        val lastCellInfo = lastSoftRebootInfos
        val cellInfo = radioListener?.getCurrentCellInfo() ?: emptyList()
        return lastCellInfo != cellInfo
    }

    override fun softReboot() {
        super.softReboot()
        val cellInfo = radioListener?.getCurrentCellInfo() ?: emptyList()
        // The telephony callback is re-registered, and the new events recorded, only when the
        // event list has changed, so repeated calls with unchanged events do nothing.
        if (cellInfo != lastSoftRebootInfos) {
            lastSoftRebootInfos = cellInfo
            telephonyManager?.let { manager ->
                radioListener?.let { TelephonyCallbackRegistrar.registerCallback(manager, executor, it) }
            }
            Log2.info(TAG, "Did start to listen $cellInfo on $radioListener")
        }
    }

    /**
     * Declaration order matters: radioProcessor must be initialised before radioListener and
     * radioUpdater, which receive it in their initialisers and would otherwise get null.
     */
    private val radioProcessor: CellInfoMonitor? = telephonyManager?.let {
        CellInfoMonitor(
            context,
            it,
            radioProcessorRepository,
            carrierAggregation4GBroadcastReceiver,
            Executors.newSingleThreadExecutor(),
            this,
        )
    }

    private var lastSoftRebootInfos: List<PhoneStateMonitor.ListenerEvent> = emptyList()

    val radioInformations: List<RadioInformation>
        get() = this.cachedRadioInformations.toList()

    private val radioListener = telephonyManager?.let { PhoneStateMonitor(it, radioProcessor, this) }
    private val radioUpdater =
        telephonyManager?.takeIf { radioListener != null }?.let {
            RadioInformationTimerProvider(
                context,
                it,
                radioProcessor,
            )
        }

    @Synchronized
    override fun start() {
        radioUpdater?.startTimer()
        // Seeding needs fine location, and each seeding submission is waited on for at most one
        // second.
        radioListener?.let { listener ->
            telephonyManager?.let { telephonyManager ->
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    try {
                        val cellLocation = TelephonyAccess.getCellLocation(context, telephonyManager)
                        Log2.verbose(TAG, "Will start with $cellLocation")
                        listener.updateCellLocation(cellLocation)?.get(1, TimeUnit.SECONDS)
                        val allCellInfo = telephonyManager.allCellInfo
                        Log2.verbose(TAG, "Will start with $allCellInfo")
                        listener.requestCellInfoUpdate(allCellInfo)?.get(1, TimeUnit.SECONDS)
                    } catch (cause: Exception) {
                        // Timeouts and other failures while seeding are logged and ignored, so
                        // start goes on to register the listener.
                        Log2.debug(TAG, "Failed to initialize $this due to $cause")
                    }
                }
                // Runs whether or not seeding happened, and is what registers the listener.
                softReboot()
            }
        }
    }

    @Synchronized
    override fun stop() {
        radioListener?.let { listener ->
            telephonyManager?.let {
                TelephonyCallbackRegistrar.unregisterCallback(it, listener)
                // Reset so that a later start's softReboot registers again whenever the current
                // event list is non-empty.
                lastSoftRebootInfos = emptyList()
                Log2.info(TAG, "Did stop to listen $listener")
            }
        }
        radioUpdater?.stopTimer()
        radioProcessor?.clearCellsAsync()
    }

    private val cellInformations: List<CellInformation>
        get() = radioProcessor?.getRecentCells() ?: emptyList()

    /**
     * Without ACCESS_NETWORK_STATE, data is assumed to be enabled. Without a manager, the state is
     * UNKNOWN.
     */
    private fun getDataState(): ConnectionState =
        telephonyManager?.let { telephonyManager ->
            val isDataEnabled =
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    telephonyManager.isDataEnabled
                } else {
                    true
                }
            ConnectionStateMapper.INSTANCE.toConnectionState(telephonyManager.dataState, isDataEnabled)
        } ?: ConnectionState.UNKNOWN

    private fun buildRadioInformations(
        cellInformations: List<CellInformation>,
        serviceState: ServiceState?,
        connectionState: ConnectionState,
    ): MutableList<RadioInformation> {
        // The SIM, NR state and network type are resolved once and shared by every entry.
        val sim = simInformationProvider.findSim(subscriptionId)
        val radioInformations: MutableList<RadioInformation> = mutableListOf()
        val isNrConnected =
            NetworkTypeResolver.getInstance().resolveNrState(
                serviceState,
                cellInformations.map { it.technology },
            )
        val networkType =
            NetworkTypeResolver.getInstance().resolveDataNetworkType(
                context,
                telephonyManager,
                isNrConnected,
                cellInformations,
            )
        // One entry per cell, so three cells give three entries. With no cells, a single entry
        // with a null cell is added, so the result always holds at least one entry.
        if (cellInformations.isNotEmpty()) {
            cellInformations.forEach {
                radioInformations.add(
                    RadioInformation(
                        networkType,
                        sim,
                        it,
                        NetworkStatusResolver.resolveState(it, sim, serviceState, context.contentResolver),
                        connectionState,
                        isNrConnected,
                    ),
                )
            }
        } else {
            radioInformations.add(
                RadioInformation(
                    networkType,
                    sim,
                    null,
                    NetworkStatusResolver.resolveState(null, sim, serviceState, context.contentResolver),
                    connectionState,
                    isNrConnected,
                ),
            )
        }
        return radioInformations
    }

    private fun notifyCallbacks(
        cellInformations: List<CellInformation>,
        serviceState: ServiceState?,
    ) {
        post({
            synchronized(this@SimRadioInformationProvider) {
                Log2.verbose(TAG, "[notify callbacks] Running for ${callbacks.size}")
                // Snapshot of the cached list taken before the rebuild. The data state is read
                // when the posted task runs, not when the change was reported.
                val currentRadioInformations = this@SimRadioInformationProvider.radioInformations
                val updatedRadioInformations = buildRadioInformations(cellInformations, serviceState, getDataState())
                // Compared by list equality of RadioInformation, so an identical rebuild notifies
                // nobody and keeps the cache. Callbacks receive the old and new lists, and the
                // cache is updated only afterwards.
                if (currentRadioInformations != updatedRadioInformations) {
                    callbacks.forEach {
                        it.onRadioChanged(currentRadioInformations, updatedRadioInformations)
                    }
                    cachedRadioInformations = updatedRadioInformations.toMutableList()
                }
            }
        }, "notify callbacks")
    }
}
