package com.priledex.eyeson.connectivity.connectivity

/**
 * The transport a connectivity request watches: the cellular network of one subscription, or
 * Wi-Fi.
 */
sealed class TransportType {

    data class CellularType(val subscriptionIdentifier: Int) : TransportType()

    object WifiType : TransportType() {
        override fun toString(): String = "WifiType"
    }
}
