/*
 * Packs a Wi-Fi connection state, as its ordinal, and a signal level into an Input under the given
 * index.
 */
package app.monitor

import app.network.ConnectionState
import com.priledex.ai.Input

internal class WifiStatusInput(
    private val index: Int,
    private val wifiStatus: ConnectionState,
    private val signalLevel: Float
) : Input(index as Any, wifiStatus.ordinal, signalLevel)
