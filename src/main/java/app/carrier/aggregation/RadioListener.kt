/*
 * Default handlers that turn telephony events into submissions to a CellInfoMonitor. Each handler
 * pairs the event with the current network type, signal strength and service state read through
 * TelephonyAccess. Implementers supply the provider, monitor, manager and the stored mobile-data
 * flag. The service-state and mobile-data hooks do nothing unless overridden.
 */
package app.carrier.aggregation

import android.telephony.CellInfo
import android.telephony.CellLocation
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import app.telephony2.TelephonyAccess
import logging.Log2
import java.util.concurrent.Future

/**
 * provides implementations of cell listener callbacks
 */
interface RadioListener {
    /**
     * Null until the first setMobileDataEnabled call stores a value.
     */
    val userMobileData: Boolean?

    val provider: SimRadioInformationProvider

    val radioProcessor: CellInfoMonitor?

    val telephonyManager: TelephonyManager

    fun onCellInfo(cellInfos: List<CellInfo>?) {
        Log2.verbose("RadioListener", "onCellInfoChanged($cellInfos)")
        requestCellInfo(cellInfos)
    }

    /**
     * Returns the monitor's Future, or null when there is no monitor, so callers can wait for the
     * submission.
     */
    fun updateCellLocation(location: CellLocation?): Future<*>? =
        provider.context.let { context ->
            radioProcessor?.submitCellLocation(
                location,
                TelephonyAccess.getSignalStrength(telephonyManager),
                TelephonyAccess.getNetworkType(context, telephonyManager),
                telephonyManager.networkOperator,
                TelephonyAccess.getServiceState(context, telephonyManager, radioProcessor),
            )
        }

    fun onSignalStrengthChanged(signalStrength: SignalStrength) {
        Log2.verbose("RadioListener", "onSignalStrengthsChanged($signalStrength)")
        // Unlike the other handlers, this one submits cell location, signal, network type,
        // operator and service state together in a single call.
        provider.context.let { context ->
            radioProcessor?.submitAllUpdates(
                TelephonyAccess.getCellLocation(context, telephonyManager),
                signalStrength,
                TelephonyAccess.getNetworkType(context, telephonyManager),
                telephonyManager.networkOperator,
                TelephonyAccess.getServiceState(context, telephonyManager, radioProcessor),
            )
        }
    }

    fun onCellLocation(location: CellLocation?) {
        Log2.verbose("RadioListener", "onCellLocationChanged($location)")
        updateCellLocation(location)
    }

    fun onServiceState(serviceState: ServiceState?) {
        Log2.verbose("RadioListener", "onServiceStateChanged($serviceState)")
        // Read before the lock is taken. The hook sees this value as the previous state, and the
        // new state is stored on the monitor afterwards.
        val oldServiceState = radioProcessor?.serviceState
        synchronized(this) {
            onServiceStateUpdated(oldServiceState, serviceState)
            radioProcessor?.serviceState = serviceState
        }
    }

    fun storeUserMobileData(userMobileData: Boolean?)

    fun onServiceStateUpdated(
        previousServiceState: ServiceState?,
        currentServiceState: ServiceState?,
    ) {
        /* no-op */
    }

    /**
     * A null list submits nothing and returns null, whereas calling requestCellInfoUpdate directly
     * passes null on to the monitor.
     */
    fun requestCellInfo(cellInfos: List<CellInfo>?): Future<*>? = cellInfos?.let(this::requestCellInfoUpdate)

    fun requestCellInfoUpdate(cellInfos: List<CellInfo>?): Future<*>? =
        provider.context.let { context ->
            radioProcessor?.submitCellInfos(
                cellInfos,
                TelephonyAccess.getNetworkType(context, telephonyManager),
                TelephonyAccess.getSignalStrength(telephonyManager),
                TelephonyAccess.getServiceState(context, telephonyManager, radioProcessor),
            )
        }

    fun setMobileDataEnabled(mobileDataEnabled: Boolean) {
        Log2.verbose("RadioListener", "onUserMobileDataStateChanged($mobileDataEnabled)")
        synchronized(this) {
            // Fires on the first value (while the stored value is null) or on an actual change,
            // and ignores a repeat of the same value. The hook runs before the new value is
            // stored, so it can still read the old one.
            if (userMobileData == null || userMobileData != mobileDataEnabled) {
                onUserMobileDataChanged(userMobileData, mobileDataEnabled)
                storeUserMobileData(mobileDataEnabled)
            }
        }
    }

    fun onUserMobileDataChanged(
        previousUserMobileData: Boolean?,
        currentUserMobileData: Boolean,
    ) {
        /* no-op */
    }
}
