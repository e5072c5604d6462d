package measurement

import network.ParameterKey
import services.ToggleableService
import java.net.URL

/**
 * Follows one speed-test step as the engine runs it: set-up, start, transfer progress, end.
 */
interface SpeedTestCallback {
    fun onPrepare(generation: ParameterKey, stepDetail: ToggleableService, url: URL?, timeout: Int)

    fun onStepStarted(stepDetail: ToggleableService)

    /** progress in percent of the step, bytes read so far out of contentLength. */
    fun onStepProgress(percent: Int, bytesRead: Long, contentLength: Long)

    fun onStepFinished()
}
