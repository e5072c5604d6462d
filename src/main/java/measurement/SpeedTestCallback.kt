package measurement

import network.ParameterKey
import services.ToggleableService
import java.net.URL

/**
 * Follows one speed-test step as the engine runs it: set-up, start, transfer progress, end.
 */
interface SpeedTestCallback {
    fun onPrepare(eqNetworkDetailedGeneration: ParameterKey, eqOnClickShooterStepDetail: ToggleableService, url: URL?, timeout: Int)

    fun onStepStarted(eqOnClickShooterStepDetail: ToggleableService)

    /** progress in percent of the step, bytes read so far out of contentLength. */
    fun onStepProgress(timeout: Int, bytesRead: Long, contentLength: Long)

    fun onStepFinished()
}
