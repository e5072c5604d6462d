/*
 * Holds two independent TimerState instances, lifecycle and referrer, and forwards start, cancel
 * and running checks to each. Starting a timer that is still pending is ignored, so cancel it
 * first to restart.
 */
package analytics.timer

class AdbTimerController {

    private var started: Boolean = false
        get() = field
    private val referrerTimer = TimerState("ADB"+ "ReferrerTimer")
    private val lifecycleTimer = TimerState("ADB"+ "LifecycleTimer")


    fun getIsStarted(): Boolean {
        return started
    }

    fun getIsLifecycleTimerRunning(): Boolean {
        return lifecycleTimer.isScheduled
    }

    fun getIsReferrerTimerRunning(): Boolean {
        return referrerTimer.isScheduled
    }

    fun cancelLifecycleTimer() {
        lifecycleTimer.cancel()
    }

    fun cancelReferrerTimer() {
        referrerTimer.cancel()
    }

    fun startLifecycleTimer(delay: Long, task: () -> Unit) {
        // The lambda adapts the task to TimerState's Callback, ignoring its Boolean argument.
        lifecycleTimer.schedule(delay) { task() }
    }

    fun startReferrerTimer(delay: Long, task: () -> Unit) {
        referrerTimer.schedule(delay) { task() }
    }

    companion object {
    }


}
