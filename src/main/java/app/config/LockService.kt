package app.config

import com.dalrera.android.services.common.api.data.GroupLockStatus
import com.dalrera.android.services.common.api.data.LockResponse

/**
 * The display lock: at most one intrusive message (popup, in-app vote) per app launch.
 */
interface LockService {
    /** Takes the lock, waiting at most [timeoutMillis] while another holder has it. */
    fun lock(timeoutMillis: Long): LockResponse

    /** Frees the lock for a new launch. */
    fun refresh()

    /** Takes (or keeps) the lock for [userId]; refused while another user holds it. */
    fun lock(userId: Int): LockResponse

    /** Frees the lock [userId] holds; refused while another user holds it. */
    fun unlock(userId: Int): LockResponse

    /** Who holds the lock, if anyone. */
    fun getStatus(): GroupLockStatus
}
