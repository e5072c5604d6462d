/*
 * Keeps one DisplayLock for the whole process and hands it out as a LockService. The lock is a
 * single flag guarded by one monitor. A caller can wait for it up to a timeout, or take it at once
 * under a user id. Unlock and refresh free it and wake any waiting caller.
 */
package providers

import app.config.LockService
import com.dalrera.android.services.common.api.data.GroupLockStatus
import com.dalrera.android.services.common.api.data.LockResponse

/** Hands out the app's one display lock. */
object LockServiceProvider {
    private val lock = DisplayLock()

    @JvmStatic
    fun lockService(): LockService = lock

    private class DisplayLock : LockService {
        private val monitor = Object()
        private var locked = false

        /**
         * Waits in a loop because a waiter can wake while the lock is still taken. Each pass
         * recomputes the time left, so with timeoutMillis 500 the total wait stays near 500 ms.
         * The check for left <= 0 comes before wait, because wait(0) would block with no limit.
         */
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
            holder = null
            monitor.notifyAll()
        }

        /** The user that took the lock by its id, null when it is free or taken without one. */
        private var holder: Int? = null

        /**
         * Never waits: the holder can take the lock again, and any other user is refused at once.
         */
        override fun lock(userId: Int): LockResponse = synchronized(monitor) {
            if (locked && holder != userId) return LockResponse(false, LockResponse.LockError.NOT_ALLOWED_FOR_THIS_USER_ID)
            locked = true
            holder = userId
            LockResponse(true)
        }

        override fun unlock(userId: Int): LockResponse = synchronized(monitor) {
            if (locked && holder != userId) return LockResponse(false, LockResponse.LockError.NOT_ALLOWED_FOR_THIS_USER_ID)
            locked = false
            holder = null
            monitor.notifyAll()
            LockResponse(true)
        }

        /**
         * Reports the lock as taken with user id 0 when it was taken without an id.
         */
        override fun getStatus(): GroupLockStatus = synchronized(monitor) {
            val builder = GroupLockStatus.Builder()
            (if (locked) builder.lock(holder ?: 0) else builder.free()).build()
        }
    }
}
