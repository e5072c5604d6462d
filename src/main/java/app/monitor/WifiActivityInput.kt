/*
 * Packs a Wi-Fi state, best activity type, confidence and score into an Input under the given
 * index, passing both enums as ordinals, so reordering either enum changes the values fed in.
 */
package app.monitor

import activity.ActivityInformation
import app.network.ConnectionState
import com.priledex.ai.Input

internal class WifiActivityInput(
    private val index: Int,
    private val wifiStatus: ConnectionState,
    private val bestActivityType: ActivityInformation.ActivityType,
    private val confidence: Float,
    private val score: Float
) : Input(
    index as Any,
    wifiStatus.ordinal,
    bestActivityType.ordinal,
    confidence,
    score
)
