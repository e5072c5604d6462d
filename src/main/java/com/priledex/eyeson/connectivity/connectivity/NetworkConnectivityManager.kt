/*
 * Tracks which networks are usable and reports each change as a before and after list. Once start
 * registers it with the SIM provider, each SIM result rebuilds the request list, with one cellular
 * request per subscription id plus a fixed Wi-Fi request, each backed by its own NetworkCallback.
 * Those callbacks cache capabilities and link properties per network and add an entry once both
 * are known; onLost removes that network's entries for the callback's transport. stop drops the
 * SIM listener and unregisters every callback, and start clears all cached state.
 */
package com.priledex.eyeson.connectivity.connectivity

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import app.probe.ProbeListener
import app.probe.SimInformation
import app.probe.SimInformationManager
import com.priledex.eyeson.connectivity.connectivity.NetworkRequestCompat.NetworkRequestCompatBuilder
import logging.Log2

class NetworkConnectivityManager(private val connectivityManager: ConnectivityManager?, private val simInformationProvider: SimInformationManager, private val callback: ConnectivityInformationListener): ProbeListener {

    companion object {
        private const val TAG = "NetworkConnectivityManager"
    }

    /**
     * Shared by every callback this manager creates and keyed only by Network, so one cache serves
     * all requests.
     */
    private val networkCapabilitiesByNetwork: MutableMap<Network, NetworkCapabilities> = mutableMapOf()

    private val linkPropertiesByNetwork: MutableMap<Network, LinkProperties> = mutableMapOf()

    /**
     * Always appended to the SIM-derived requests, so Wi-Fi is watched after any SIM result, even
     * one with no subscriptions.
     */
    private val defaultRequest: NetworkRequestCompat = NetworkRequestCompatBuilder(TransportType.WifiType)
        .build()

    private var requests: List<NetworkRequestCompat> = listOf()

    /**
     * Registrations currently handed to ConnectivityManager; registerCallbacks compares each new
     * list against this one.
     */
    private var registeredCallbacks: List<NetworkCallbackRegistration> = emptyList()

    /**
     * Entries leave only through onNetworkDisabled or the clear in start.
     */
    val connectivityInformations: MutableSet<ConnectivityInformation> = mutableSetOf()

    private fun createNetworkCallback(request: NetworkRequestCompat): ConnectivityManager.NetworkCallback = object: ConnectivityManager.NetworkCallback() {

        // An entry is added only once both values are stored, whichever arrives first, and again
        // after each later change to either.
        private fun notifyIfComplete(network: Network) {
            val capabilities = networkCapabilitiesByNetwork[network]
            val properties = linkPropertiesByNetwork[network]
            if (capabilities != null && properties != null) {
                onNetworkAvailable(network, request.transportType, capabilities, properties)
            }
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            // An unchanged value is ignored, so repeated identical reports cause no notification.
            if (networkCapabilitiesByNetwork[network] != networkCapabilities) {
                networkCapabilitiesByNetwork[network] = networkCapabilities
                notifyIfComplete(network)
            }
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            if (linkPropertiesByNetwork[network] != linkProperties) {
                linkPropertiesByNetwork[network] = linkProperties
                notifyIfComplete(network)
            }
        }

        // Clearing both caches means a network that comes back must report both values again
        // before it is added.
        override fun onLost(network: Network) {
            super.onLost(network)
            networkCapabilitiesByNetwork.remove(network)
            linkPropertiesByNetwork.remove(network)
            onNetworkDisabled(network, request.transportType)
        }
    }

    /**
     * Snapshots the set before and after block so the listener gets both; it is called even when
     * block changed nothing.
     */
    private fun notifyCallback(block: () -> Unit) {
        Log2.verbose(TAG, "notifyCallback($callback)")
        val previous = connectivityInformations.toList()
        block()
        callback.onConnectivityInformationChanged(previous, connectivityInformations.toList())
    }

    /**
     * Unregisters held registrations missing from the new list, registers new ones not yet held,
     * then records the list; an empty list, as stop passes, unregisters everything, and with a
     * null manager only the list is recorded.
     */
    private fun registerCallbacks(callbacks: List<NetworkCallbackRegistration>) {
        val toUnregister = registeredCallbacks.filter { !callbacks.contains(it) }
        for (networkCallbackRegistration in toUnregister) {
            connectivityManager?.unregisterNetworkCallback(networkCallbackRegistration.networkCallback)
        }
        val toRegister = callbacks.filter { !registeredCallbacks.contains(it) }
        for (networkCallbackRegistration in toRegister) {
            connectivityManager?.registerNetworkCallback(networkCallbackRegistration.requestCompat.networkRequest, networkCallbackRegistration.networkCallback)
        }
        registeredCallbacks = callbacks
        Log2.verbose(TAG, "Register callbacks: $callbacks")
    }

    private fun updateRequests(requests: List<NetworkRequestCompat>) {
        this.requests = requests
        // The Wi-Fi request goes after the cellular ones, and each request gets a fresh
        // NetworkCallback bound to its own transport type.
        val mergedRequests = requests + defaultRequest
        val callbacks = mergedRequests.map { request ->
            request.createRegistration(createNetworkCallback(request))
        }
        registerCallbacks(callbacks)
    }

    fun onNetworkAvailable(network: Network, transportType: TransportType, networkCapabilities: NetworkCapabilities, linkProperties: LinkProperties) {
        Log2.verbose(TAG, "onNetworkAvailable($network, $transportType, $networkCapabilities)")
        notifyCallback {
            connectivityInformations.add(ConnectivityInformation(transportType, network, networkCapabilities, linkProperties))
        }
    }

    fun onNetworkDisabled(network: Network, transportType: TransportType) {
        Log2.verbose(TAG, "onNetworkDisabled($network, $transportType)")
        notifyCallback {
            // Every entry of this network with this transport type is removed
            val iterator = connectivityInformations.iterator()
            while (iterator.hasNext()) {
                val information = iterator.next()
                // Both must match, so entries for the same network recorded by another request's
                // callback stay.
                if (information.transportType == transportType && information.network == network) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * No network callback is registered here; registration happens in onResultsReceived once the
     * SIM provider reports.
     */
    fun start() {
        // Networks may have gone while stopped and unwatched; the new callbacks report those left.
        networkCapabilitiesByNetwork.clear()
        linkPropertiesByNetwork.clear()
        connectivityInformations.clear()
        simInformationProvider.addCallback(this)
    }

    fun stop() {
        // The SIM listener goes first so no later result can re-register callbacks after they are
        // cleared.
        simInformationProvider.removeCallback(this)
        registerCallbacks(emptyList())
    }

    override fun onResultsReceived(
        previousSimInformations: List<*>,
        currentSimInformations: List<*>
    ) {
        // Items with a null subscriptionId are dropped: ids 1 and 2 give two cellular requests,
        // and updateRequests adds Wi-Fi as a third.
        val subscriptionIdentifiers = currentSimInformations.mapNotNull {
            (it as SimInformation).subscriptionId
        }
        updateRequests(subscriptionIdentifiers.map {
            NetworkRequestCompatBuilder(TransportType.CellularType(it))
                .build()
        })
    }
}
