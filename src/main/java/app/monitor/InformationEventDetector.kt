/*
 * Turns change notifications from radio, activity, Wi-Fi, connectivity and IP-address providers
 * into KPI events and hands each to one EventCallback. Each event is tagged with a StopReason. For
 * radio, the first entries of the previous and current lists are compared field by field, so one
 * notification can emit several events in a fixed order: netstat, data state, bearer, location,
 * RSSI. A RADIO_UPDATED event then always follows. Wi-Fi notifications emit an RSSI event before a
 * status event, while connectivity, SIM and IP-address notifications emit nothing.
 */
package app.monitor

import activity.ActivityInformation
import app.activity2.ProviderListener
import app.carrier.aggregation.RadioCallback
import app.probe.ProbeListener
import app.probe.SimInformation
import app.wifi2.WifiInformation
import cellular.band.CellInformation
import cellular.band.RadioInformation
import com.priledex.eyeson.connectivity.connectivity.ConnectivityInformation
import com.priledex.eyeson.connectivity.connectivity.ConnectivityInformationListener
import com.priledex.eyeson.connectivity.ipaddress.IpAddressInformation
import com.v3d.android.library.wifi.wifi.provider.WifiInformationListener
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface
import event.kpi.ActivityKpiEvent
import event.kpi.RadioBearerChangedEvent
import event.kpi.RadioDataStateChangedEvent
import event.kpi.RadioLocationChangedEvent
import event.kpi.RadioNetstatChangedEvent
import event.kpi.RadioRssiChangedEvent
import event.kpi.RadioUpdatedEvent
import event.kpi.StatusDetailEvent
import event.kpi.IntValueEvent
import lifecycle.StopReason
import ipinfo.IpAddressInformationListener
import logging.Log2
import sim.SimIdentifier

/**
 * Keeps no per-instance state besides the callback, so every event is derived only from the
 * previous/current values passed into each listener call.
 */
internal class InformationEventDetector(private val callback: EventCallback) : ProbeListener,
    RadioCallback,
    ProviderListener,
    WifiInformationListener,
    ConnectivityInformationListener,
    IpAddressInformationListener {
    interface EventCallback {
        /**
         * subId stays null for events not tied to a SIM, such as the activity and Wi-Fi events.
         */
        fun onEventDetected(
            type: StopReason,
            event: EQKpiEventInterface,
            subId: SimIdentifier? = null
        )
    }

    private fun notifyLocationChanged(
        previous: CellInformation,
        current: CellInformation,
        subId: SimIdentifier
    ) {
        // Fires when either cid or tacOrLac differs, but only if both new values are non-null, so
        // a change to an unknown cell is not reported.
        if (previous.cid != current.cid || previous.tacOrLac != current.tacOrLac) {
            val cid = current.cid
            val tac = current.tacOrLac
            if (cid != null && tac != null) {
                // cid is narrowed with toInt() because the event takes an Int.
                val event = RadioLocationChangedEvent(cid.toInt(), tac, subId)
                callback.onEventDetected(
                    StopReason.RADIO_LOCATION_CHANGED,
                    event,
                    subId
                )
            }
        }
    }

    private fun notifyBearerChanged(
        previous: RadioInformation,
        current: RadioInformation,
        subId: SimIdentifier
    ) {
        // Only a change to a non-null network type is reported, and the technology is derived from
        // both the type and its generation.
        if (previous.networkType != current.networkType) {
            val newBearer = current.networkType
            if (newBearer != null) {
                val type = TechnologyMapper.toTechnology(newBearer, newBearer.generation)
                val event = RadioBearerChangedEvent(type, subId)
                callback.onEventDetected(StopReason.RADIO_BEARER_CHANGED, event, subId)
            }
        }
    }

    private fun notifyRssiChanged(
        previous: CellInformation,
        current: CellInformation,
        subId: SimIdentifier
    ) {
        // A change to a null RSSI is not reported; only a new known value is.
        if (previous.rssiDbm != current.rssiDbm) {
            val rssi = current.rssiDbm
            if (rssi != null) {
                val event = RadioRssiChangedEvent(rssi, subId)
                callback.onEventDetected(StopReason.RADIO_RSSI_CHANGED, event, subId)
            }
        }
    }

    private fun notifyDataStateChanged(
        previous: RadioInformation,
        current: RadioInformation,
        subId: SimIdentifier
    ) {
        // There is no null check here, so every change of dataStatus, whatever its value, is
        // mapped and reported.
        if (previous.dataStatus != current.dataStatus) {
            val dataState = StateMapper.toConnectionState(current.dataStatus)
            val event = RadioDataStateChangedEvent(dataState, subId)
            callback.onEventDetected(StopReason.RADIO_DATA_STATE_CHANGED, event, subId)
        }
    }

    private fun notifyNetstatChanged(
        previous: RadioInformation,
        current: RadioInformation,
        subId: SimIdentifier
    ) {
        // Both the old and new states are mapped, so the event carries the transition and not just
        // the new value.
        if (previous.networkStatus != current.networkStatus) {
            val previousNetStatus = NetStateMapper.toNetState(previous.networkStatus)
            val currentNetStatus = NetStateMapper.toNetState(current.networkStatus)
            val event = RadioNetstatChangedEvent(previousNetStatus, currentNetStatus, subId)
            callback.onEventDetected(StopReason.RADIO_NETSTAT_CHANGED, event, subId)
        }
    }

    /**
     * Every activity update is reported with no comparison to an earlier one; the KPI part is
     * filled in place by the shared mapper.
     */
    override fun handle(activityInformation: ActivityInformation) {
        val event = ActivityKpiEvent()
        activityMapper.fillActivityKpi(event.activityPart, activityInformation)
        callback.onEventDetected(StopReason.GLS_ACTIVITY_CHANGE, event)
    }


    override fun onRadioChanged(
        previousRadioInformations: List<RadioInformation>,
        currentRadioInformations: List<RadioInformation>
    ) {
        Log2.verbose("InformationProviderEventDetector","onRadioChanged($previousRadioInformations, $currentRadioInformations)")

        // Only the first entry of each list is compared, so any further entries are not diffed
        // here.
        val previousRadioInformation = previousRadioInformations.firstOrNull()
        val currentRadioInformation = currentRadioInformations.firstOrNull()
        if (currentRadioInformation == null) {
            return
        }
        // Without a slot index the whole notification is dropped, including RADIO_UPDATED; a
        // missing subscription id falls back to -1.
        val subId = SimIdentifier(
            currentRadioInformation.simInformation?.slotIndex?.toInt() ?: return,
            currentRadioInformation.simInformation?.subscriptionId ?: -1
        )
        // With no previous entry, as on a first notification, only RADIO_UPDATED is sent.
        if (previousRadioInformation != null) {
            val previousCellInformation = previousRadioInformation.cellInformation
            val currentCellInformation = currentRadioInformation.cellInformation

            notifyNetstatChanged(previousRadioInformation, currentRadioInformation, subId)
            notifyDataStateChanged(previousRadioInformation, currentRadioInformation, subId)
            notifyBearerChanged(previousRadioInformation, currentRadioInformation, subId)
            // Location and RSSI need cell data on both sides, while the radio-level comparisons
            // above run regardless.
            if (previousCellInformation != null && currentCellInformation != null) {
                notifyLocationChanged(previousCellInformation, currentCellInformation, subId)
                notifyRssiChanged(previousCellInformation, currentCellInformation, subId)
            }
        }
        // Sent for every notification that passed the slot check, whether or not any field
        // changed.
        callback.onEventDetected(StopReason.RADIO_UPDATED, RadioUpdatedEvent(subId), subId)
    }

    /**
     * Connectivity changes are received but produce no events.
     */
    override fun onConnectivityInformationChanged(
        previousConnectivityInformation: List<ConnectivityInformation>,
        currentConnectivityInformation: List<ConnectivityInformation>
    ) {
    }

    override fun onWifiInformationChanged(prev: WifiInformation?, current: WifiInformation?) {
        // First update the RSSI if needed
        current?.wifiInfo?.let { currentInfo ->
            val rssi = currentInfo.rssi
            // With no previous Wi-Fi info the RSSI counts as changed, so the first reading is
            // reported: prev null and current rssi -60 give one WIFI_RSSI_CHANGED event.
            val rssiChanged = prev?.wifiInfo?.let { prevInfo -> prevInfo.rssi != rssi } ?: true
            if (rssiChanged) {
                val rssiEvent = IntValueEvent(rssi)
                callback.onEventDetected(StopReason.WIFI_RSSI_CHANGED, rssiEvent)
            }
        }

        // Then compare the state if needed
        if (prev?.connectionState != current?.connectionState) {
            // This check also runs when current is null, so going from a known state to no
            // information reports the mapping of a null state; two nulls report nothing.
            callback.onEventDetected(
                StopReason.WIFI_STATUS_CHANGED,
                StatusDetailEvent(NetworkStateMapper.mapState(current?.connectionState))
            )
        }
    }

    override fun onResultsReceived(
        previousSimInformations: List<*>,
        currentSimInformations: List<*>
    ) {
        Log2.verbose("InformationProviderEventDetector", "onSimInformationsChanged($previousSimInformations, $currentSimInformations)")
        // NOP
    }

    /**
     * IP address changes are received but produce no events.
     */
    override fun onIpAddressesChanged(
        previousIpAddressInformation: List<IpAddressInformation>,
        currentIpAddressInformation: List<IpAddressInformation>
    ) {
    }

    companion object {
        @JvmField
        val MONITORED_EVENTS = listOf(
            StopReason.RADIO_NETSTAT_CHANGED,
            StopReason.RADIO_BEARER_CHANGED,
            StopReason.RADIO_DATA_STATE_CHANGED,
            StopReason.RADIO_RSSI_CHANGED,
            StopReason.RADIO_LOCATION_CHANGED,
            StopReason.RADIO_UPDATED,
            StopReason.GLS_ACTIVITY_CHANGE,
            StopReason.WIFI_RSSI_CHANGED,
            StopReason.WIFI_STATUS_CHANGED
        )

        /**
         * Lives in the companion, so one mapper is shared by every detector instance.
         */
        private val activityMapper = ActivityKpiMapper()
    }
}
