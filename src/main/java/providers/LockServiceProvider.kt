package providers

import app.config.LockService
import com.dalrera.android.services.common.api.data.LockResponse

/** Hands out the app's one display lock. */
object LockServiceProvider {
    private val lock = DisplayLock()

    @JvmStatic
    fun lockService(): LockService = lock

    private class DisplayLock : LockService {
        private val monitor = Object()
        private var locked = false

        override fun lock(timeoutMillis: Long): LockResponse = synchronized(monitor) {
            val end = System.currentTimeMillis() + timeoutMillis
            while (locked) {
                val left = end - System.currentTimeMillis()
                if (left <= 0) return LockResponse(false, LockResponse.LockError.ALREADY_LOCKED)
                monitor.wait(left)
            }
            locked = true
            LockResponse(true)
        }

        override fun refresh() = synchronized(monitor) {
            locked = false
            monitor.notifyAll()
        }
    }
}
