/*
 * Pairs a platform NetworkRequest with the TransportType it was built for, so each callback
 * created from it knows which transport it serves. The builder always asks for validated,
 * internet-capable networks on one transport; a cellular request also pins a subscription id,
 * using an API chosen by SDK level. Equality and hashing use both fields.
 */
package com.priledex.eyeson.connectivity.connectivity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.TelephonyNetworkSpecifier
import android.os.Build

class NetworkRequestCompat(val transportType: TransportType, val networkRequest: NetworkRequest) {

    fun createRegistration(innerCallback: ConnectivityManager.NetworkCallback): NetworkCallbackRegistration =
        NetworkCallbackRegistration(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S, innerCallback)

    class NetworkRequestCompatBuilder(private val transportType: TransportType) {

        private val requestBuilder = NetworkRequest.Builder()

        // Runs at construction, so capabilities and transport are set before any build call.
        init {
            // Network capabilities every network should have
            requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            applyTransportType(transportType)
        }

        private fun applyTransportType(transportType: TransportType) {
            when (transportType) {
                is TransportType.CellularType -> {
                    requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    applySubscriptionId(transportType.subscriptionIdentifier)
                }

                is TransportType.WifiType -> {
                    requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                }
            }
        }

        // Acts only for cellular types: on API 30 (R) and later the id goes into a
        // TelephonyNetworkSpecifier, before that as its decimal string, so 5 becomes "5".
        private fun applySubscriptionId(subscriptionId: Int): NetworkRequestCompatBuilder {
            if (transportType is TransportType.CellularType) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requestBuilder.setNetworkSpecifier(
                        TelephonyNetworkSpecifier.Builder().setSubscriptionId(subscriptionId).build()
                    )
                } else {
                    @Suppress("DEPRECATION")
                    requestBuilder.setNetworkSpecifier(subscriptionId.toString())
                }
            }
            return this
        }

        // Each call builds a new NetworkRequest from the builder's current state.
        fun build(): NetworkRequestCompat {
            return NetworkRequestCompat(transportType, requestBuilder.build())
        }
    }

    /**
     * Compares the transport type and the platform NetworkRequest by value; hashCode combines the
     * same two fields with the factor 31.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkRequestCompat) return false

        if (transportType != other.transportType) return false
        if (networkRequest != other.networkRequest) return false

        return true
    }

    override fun hashCode(): Int {
        var result = transportType.hashCode()
        result = 31 * result + networkRequest.hashCode()
        return result
    }

    override fun toString(): String {
        return "NetworkRequestCompat(transportType=$transportType, networkRequest=$networkRequest)"
    }
}
