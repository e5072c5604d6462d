/*
 * Runs one delayed callback at a time on its own java.util.Timer thread, and tracks whether one is
 * pending in a flag that is read and written only under lock. schedule starts a new Timer only
 * when none is pending. When that Timer fires, its task clears the flag, stops the Timer and calls
 * the callback with true. cancel stops the latest Timer and clears the flag, so the next schedule
 * can start fresh.
 */
package analytics.timer

import callback.Callback
import java.util.Timer
import java.util.TimerTask
import logging.Log2
private const val TAG = "TimerState"
class TimerState(debugName: String) {


    private var scheduled: Boolean = false
        private set(value) {
            field = value
        }

    private val debugName: String = debugName

    val isScheduled: Boolean
        get() {
            // Read under lock, like every write.
            synchronized(lock) { return scheduled }
        }

    private var timer: Timer? = null
    private val lock = Any()

    fun cancel() {
        synchronized(lock) {
            try {
                timer?.cancel()
                Log2.d(LOG_TAG, TAG, "%s timer was canceled", debugName)
            } catch (ex: Exception) {
                Log2.e(
                    LOG_TAG,
                    TAG,
                    "Error cancelling %s timer, failed with error: (%s)",
                    debugName,
                    ex
                )
            }
            // Cleared even if cancelling threw, letting the next schedule proceed.
            scheduled = false
        }
    }


    fun schedule(delay: Long, callback: Callback<Boolean>) {
        synchronized(lock)
        {
            if (!scheduled) {
                scheduled = true
                try {
                    val newTimer = Timer(debugName)
                    timer = newTimer
                    newTimer.schedule(
                        object : TimerTask() {
                            override fun run() {
                                // Cleared before the callback runs so the callback itself can call
                                // schedule again.
                                synchronized(lock) { scheduled = false }
                                // Ends this Timer's background thread; each schedule creates a new
                                // Timer.
                                newTimer.cancel()
                                // Called on the timer thread, outside the lock.
                                callback.call(true)
                            }
                        }, delay
                    )
                    Log2.d(
                        LOG_TAG,
                        TAG,
                        "%s timer scheduled having timeout %s ms",
                        debugName,
                        delay
                    )
                } catch (ex: Exception) {
                    Log2.e(
                        LOG_TAG,
                        TAG,
                        "Error creating %s timer, failed with error: (%s)",
                        debugName,
                        ex
                    )
                }

            } else {
                Log2.w(LOG_TAG, TAG, "Timer has already started.")
            }
        }

    }

    companion object {
        private const val LOG_TAG = "Analytics"
    }

}
